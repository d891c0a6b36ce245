/*
 * Runnable that reports success, with no payload, to the push callback. It can be posted to
 * whichever thread should deliver the result.
 */
package unnamed;

import et.cqnl.cqmobile.CQPushPlugin.CQPushPlugin;

import org.apache.cordova.CallbackContext;

public class PushSuccessTask implements Runnable {
    final CQPushPlugin plugin;
    final CallbackContext callback;

    public PushSuccessTask(CQPushPlugin plugin, CallbackContext callback) {
        this.plugin = plugin;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.success();
    }
}
