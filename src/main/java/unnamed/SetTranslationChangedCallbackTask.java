/*
 * Background task that registers the Cordova callback that receives translation-change signals,
 * then signals a change straight away through the plugin. On success the callback is only stored,
 * and this task sends it no result of its own.
 */
package unnamed;

import et.cqnl.mobile.CQTranslationPlugin.CQTranslationPlugin;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;

public class SetTranslationChangedCallbackTask extends MonitoredAsyncTask {
    final CQTranslationPlugin plugin;
    final CallbackContext callbackContext;

    public SetTranslationChangedCallbackTask(CQTranslationPlugin plugin, String name, CallbackContext callbackContext) {
        super(name);

        this.plugin = plugin;
        this.callbackContext = callbackContext;
    }

    @Override
    public Boolean runInBackground(Object... args) {
        super.runInBackground(args);

        boolean success;

        try {
            CQTranslationPlugin.setTranslationCallback(plugin, callbackContext);

            CQTranslationPlugin.signalTranslationChanged(plugin);

            success = true;
        }
        catch(Exception exc) {
            RuntimeController.getInstance().error("CQTranslationPlugin", "An error occurred while trying to handle the SetTranslationChangedCallback action", exc);

            // The error goes back on the same callback through the plugin's result helper rather
            // than through callbackContext.error.
            CQTranslationPlugin.sendPluginResult(callbackContext, PluginResult.Status.ERROR, exc.getMessage(), true);

            success = false;
        }

        return success;
    }

}
