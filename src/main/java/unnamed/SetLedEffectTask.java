/*
 * Background task that runs the plugin's state check, then reads an effect number from the first
 * argument object. It passes that number to the peripheral engine as the new peripheral value.
 */
package unnamed;

import et.cqnl.cqalert.CQPeripheralPlugin.CQPeripheralPlugin;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;

public class SetLedEffectTask extends MonitoredAsyncTask {
    final CQPeripheralPlugin plugin;
    final JSONArray args;
    final CallbackContext callback;

    public SetLedEffectTask(CQPeripheralPlugin plugin, String lock, JSONArray args, CallbackContext callback) {
        super(lock);
        this.plugin = plugin;
        this.args = args;
        this.callback = callback;
    }

    @Override
    public Boolean runInBackground(Object... params) {
        super.runInBackground(params);
        try {
            CQPeripheralPlugin.checkState(plugin, true,true);

            // Expects arguments like [{"effect": 2}]. A missing object or key throws
            // JSONException, which is reported to the callback as an error.
            int effect = args.getJSONObject(0).getInt("effect");
            CQPeripheralPlugin.getPeripheralEngine(plugin).setPeripheralValue(effect);

            // Return the appropriate response
            callback.success();
            return true;
        } catch (Exception e) {
            callback.error(e.getMessage());
            return false;
        }
    }
}
