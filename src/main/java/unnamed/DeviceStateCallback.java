/*
 * Single-method callback that is handed a DeviceState when a result is ready.
 */
package unnamed;

public interface DeviceStateCallback {
    void onResult(DeviceState deviceState);
}
