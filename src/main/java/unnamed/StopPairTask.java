package unnamed;

import et.cqnl.cqalert.CQPeripheralPlugin.CQPeripheralPlugin;

import org.apache.cordova.CallbackContext;

/**
 * Cancels a running pairing in the background. Any exception from the state check or the engine
 * goes to callback.error, and the task returns false.
 */
public class StopPairTask extends MonitoredAsyncTask {
    final CQPeripheralPlugin plugin;
    final CallbackContext callback;

    public StopPairTask(CQPeripheralPlugin p, String lock, CallbackContext callback) {
        super(lock);
        plugin = p;
        this.callback = callback;
    }

    @Override
    public Boolean runInBackground(Object... arg) {
        super.runInBackground(arg);
        try {
            CQPeripheralPlugin.checkState(plugin, true, true);

            CQPeripheralPlugin.getPeripheralEngine(plugin).cancelPairing();

            callback.success();
            return true;
        } catch (Exception e) {
            callback.error(e.getMessage());
            return false;
        }
    }
}
