/*
 * Background task that reports success to the JavaScript callback once the base task's background
 * step has run. If that report throws, the exception message is sent to the callback as an error
 * instead.
 */
package unnamed;

import et.cqnl.cqmobile.CQMobilePlugin.CQMobilePlugin;

import org.apache.cordova.CallbackContext;

public class AcknowledgeTask extends MonitoredAsyncTask {
    final CQMobilePlugin plugin;
    final CallbackContext callback;

    public AcknowledgeTask(CQMobilePlugin p, String lock, CallbackContext callback) {
        super(lock);
        plugin = p;
        this.callback = callback;
    }

    @Override
    public Boolean runInBackground(Object... Arg) {
        super.runInBackground(Arg);
        try {
            callback.success();
            return true;
        } catch (Exception e) {
            callback.error(e.getMessage());
            return false;
        }
    }
}
