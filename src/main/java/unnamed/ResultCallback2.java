package unnamed;

/**
 * Receives a single DeviceState result through onResult.
 */
public interface ResultCallback2 {
    void onResult(DeviceState deviceState);
}
