/*
 * Background task that registers the callback as the plugin's shared state callback and at once
 * pushes a first state to it. When no peripheral engine exists, the callback handler gets a null
 * result; otherwise the engine refreshes its data. Errors are logged and sent to the same
 * callback.
 */
package unnamed;

import et.cqnl.cqalert.CQPeripheralPlugin.CQPeripheralPlugin;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;

public class SetPeripheralCallbackTask extends MonitoredAsyncTask {
    final CQPeripheralPlugin plugin;
    final CallbackContext callback;

    public SetPeripheralCallbackTask(CQPeripheralPlugin p, String lock, CallbackContext callback) {
        super(lock);
        this.plugin = p;
        this.callback = callback;
    }

    @Override
    public Boolean runInBackground(Object... arg) {
        super.runInBackground(arg);
        try {
            CQPeripheralPlugin.checkState(plugin, false,false);

            // Stored before the engine check, since reporters such as SignalStateReporter drop any
            // result while no context is set.
            CQPeripheralPlugin.setCallbackContext(this.callback);
            if (CQPeripheralPlugin.getPeripheralEngine(plugin) == null) {
                if (CQPeripheralPlugin.getCallbackHandler() != null) {
                    CQPeripheralPlugin.getCallbackHandler().onResult(null);
                }
            } else {
                CQPeripheralPlugin.getPeripheralEngine(plugin).refreshData();
            }
            // No success result is sent on this path; the callback only gets what the handler or
            // the engine's refresh delivers.
            return true;
        } catch (Exception e) {
            RuntimeController.getInstance().error(CQPeripheralPlugin.getLogTag(), "Unhandled exception occurred during handleSetCallback.", e);
            CQPeripheralPlugin.sendStringResult(callback, PluginResult.Status.ERROR, e.getMessage(), true);
            return false;
        }
    }
}
