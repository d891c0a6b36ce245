/*
 * Background task that runs the plugin's state check, then asks the peripheral engine to enable
 * Bluetooth, and reports success or the exception message to the callback.
 */
package unnamed;

import et.cqnl.cqalert.CQPeripheralPlugin.CQPeripheralPlugin;

import org.apache.cordova.CallbackContext;

public class EnableBluetoothTask extends MonitoredAsyncTask {
    final CQPeripheralPlugin plugin;
    final CallbackContext callback;

    public EnableBluetoothTask(CQPeripheralPlugin p, String lock, CallbackContext callback) {
        super(lock);
        this.plugin = p;
        this.callback = callback;
    }

    @Override
    public Boolean runInBackground(Object... arg) {
        super.runInBackground(arg);
        try {
            // The state check here gets false as its first flag, unlike the disconnect, pair and
            // unpair tasks, which pass true.
            CQPeripheralPlugin.checkState(plugin, false, true);

            CQPeripheralPlugin.getPeripheralEngine(plugin).enableBluetooth();

            callback.success();
            return true;
        } catch (Exception e) {
            callback.error(e.getMessage());
            return false;
        }
    }
}
