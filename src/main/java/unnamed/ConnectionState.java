/*
 * Lifecycle of a GattPeripheral: connect sets CONNECTING, and service discovery sets CONNECTED.
 */
package unnamed;

public enum ConnectionState {
    DISCONNECTED,
    CONNECTING,
    CONNECTED
}
