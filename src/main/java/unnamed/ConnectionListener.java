package unnamed;

/**
 * Outcomes reported by GattPeripheral. onConnectionFailed follows exhausted retries or a disabled
 * adapter.
 */
public interface ConnectionListener {
    void onConnected();
    void onDisconnected(String reason);
    void onConnectionFailed();
}
