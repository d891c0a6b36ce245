/*
 * Registers the device for push messages when the WebView calls the "register" action. The first
 * argument's JSON object supplies three values: a "notificationActivated" value saved to shared
 * preferences, a callback name and a sender id. The callback name and sender id go into the
 * CommunicationManager instance for the WebView, which PushRegistrationController then uses to
 * register. The success and failure tasks get this plugin and the call's callback context. The
 * static WebView reference is shared with other classes, and lifecycle callbacks switch the static
 * active flag.
 */
package et.cqnl.cqmobile.CQPushPlugin;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import et.cqnl.cqmobile.CQMobileActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.PushSuccessTask;
import unnamed.PushRegisterFailure;
import unnamed.PushRegistrationController;
import unnamed.CommunicationManager;
import unnamed.RuntimeController;

public class CQPushPlugin extends CordovaPlugin {
    /**
     * Set by each register call and cleared in onDestroy, so it is null before the first
     * registration and after the plugin is destroyed.
     */
    public static CordovaWebView activeWebView = null;
    private static boolean active = false;

    public static boolean hasWebView(){
        return activeWebView != null;
    }

    private final String registerAction = "register";

    private CommunicationManager pushRegistration;

    private String registeredId;
    private String senderId = null;

    /**
     * Returns the application context of the Cordova activity.
     *
     * @return The Application Context
     */
    private Context getAppContext() {
        return this.cordova.getActivity().getApplicationContext();
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) {
        if (action.equals(registerAction)) {
            try {
                Log.v("CQPushPlugin", "Got registration request");

                // A missing first argument or key throws, and the catch below reports the message
                // through the callback.
                JSONObject o = args.getJSONObject(0);
                activeWebView = this.webView;

                Activity activity = cordova.getActivity();
                SharedPreferences prefs = activity.getSharedPreferences(CQMobileActivity.preferencesName,  Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                // String.valueOf turns any JSON value into text, so a boolean true is stored as
                // "true".
                editor.putString("notificationActivated", String.valueOf(o.get("notificationActivated")));


                // These casts throw ClassCastException when the values are not strings; the
                // exception goes to the same catch block.
                registeredId = (String) o.get("registered");
                senderId = (String) o.get("senderId");

                editor.commit();

                pushRegistration = CommunicationManager.getInstance(activeWebView);
                pushRegistration.setCallbackName(registeredId);
                pushRegistration.setStoredValue(senderId);

                // Returns true once registration is handed off; its outcome reaches JavaScript
                // later through the success or failure task.
                PushRegistrationController.getInstance().registerPush(getAppContext(), pushRegistration, new PushSuccessTask(this, callbackContext), new PushRegisterFailure(this, callbackContext));
                return true;
            } catch (Exception ex) {
                callbackContext.error(ex.getMessage());
                RuntimeController.getInstance().error("CQPushPlugin", "An exception occurred while registering for push", ex);
            }
        }
        // Reached for any other action and after a caught exception, so Cordova treats the call as
        // not handled.
        return false;
    }

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);

        active = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        active = false;
        activeWebView = null;
    }

    @Override
    public void onPause(boolean multitasking) {
        super.onPause(multitasking);
        active = false;
    }

    @Override
    public void onResume(boolean multitasking) {
        super.onResume(multitasking);
        active = true;
    }
}
