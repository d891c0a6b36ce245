/*
 * Background task that runs the plugin's state check and asks the peripheral engine to refresh its
 * data, then reports a bare success to the callback. Any exception, from the check or the refresh,
 * is sent to the callback as an error with its message.
 */
package unnamed;

import et.cqnl.cqalert.CQPeripheralPlugin.CQPeripheralPlugin;

import org.apache.cordova.CallbackContext;

public class RequestStateTask extends MonitoredAsyncTask {
    final CQPeripheralPlugin plugin;
    final CallbackContext callback;

    public RequestStateTask(CQPeripheralPlugin plugin, String lock, CallbackContext callback) {
        super(lock);
        this.plugin = plugin;
        this.callback = callback;
    }

    @Override
    public Boolean runInBackground(Object... Arg) {
        super.runInBackground(Arg);
        try {
            CQPeripheralPlugin.checkState(plugin, true, true);

            CQPeripheralPlugin.getPeripheralEngine(this.plugin).refreshData();

            callback.success();
            return true;
        } catch (Exception e) {
            callback.error(e.getMessage());
            return false;
        }
    }
}
