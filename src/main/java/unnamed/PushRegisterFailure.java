/*
 * Runnable that sends a fixed Dutch message, saying the device is not registered, to the
 * callback's error path.
 */
package unnamed;

import et.cqnl.cqmobile.CQPushPlugin.CQPushPlugin;

import org.apache.cordova.CallbackContext;

/**
 * Sends a failure message to the on-error-callback
 */
public class PushRegisterFailure implements Runnable {
    final CQPushPlugin plugin;
    final CallbackContext callback;

    public PushRegisterFailure(CQPushPlugin plugin, CallbackContext callback) {
        this.plugin = plugin;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.error("Device niet geregistreerd");
    }
}
