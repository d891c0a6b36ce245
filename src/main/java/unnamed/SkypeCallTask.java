/*
 * Background task that reads a contact and a broadcast flag from the arguments and asks the mobile
 * plugin to launch a Skype call. It then reports success or the exception message to the callback.
 */
package unnamed;

import android.util.Log;

import et.cqnl.cqmobile.CQMobilePlugin.CQMobilePlugin;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;

public class SkypeCallTask extends MonitoredAsyncTask {
    final CQMobilePlugin plugin;
    final JSONArray args;
    final CallbackContext callback;

    public SkypeCallTask(CQMobilePlugin plugin, String lock, JSONArray args, CallbackContext callback) {
        super(lock);
        this.plugin = plugin;
        this.args = args;
        this.callback = callback;
    }

    @Override
    public Boolean runInBackground(Object... Arg) {
        super.runInBackground(Arg);
        try {
            Log.v("CQMobilePlugin", "Got SkypeCall request");

            // Expects arguments like ["contact", true]. A missing entry throws JSONException,
            // which is reported to the callback as an error.
            String contact = args.getString(0);
            Boolean broadCast = args.getBoolean(1);

            plugin.launchSkypeCall(contact, broadCast);

            callback.success();
            return true;
        } catch (Exception e) {
            callback.error(e.getMessage());
            return false;
        }
    }
}
