/*
 * Connects native code to a Cordova web view. A static map caches one instance per web view. Calls
 * are formatted as javascript: URLs and pushed to that view. The stored messaging sender id is
 * read and written through the common settings component.
 */
package unnamed;

import android.util.Log;

import java.util.HashMap;

import org.apache.cordova.CordovaWebView;
import org.json.JSONObject;

public class CommunicationManager {
    private CordovaWebView webView;
    //One instance per CordovaWebView
    private static volatile HashMap instances = new HashMap();

    public CommunicationManager(CordovaWebView webView) {
        this.webView = webView;
    }

    public static CommunicationManager getInstance(CordovaWebView webView) {
        CommunicationManager communicationManager;
        // The lookup is keyed by the web view object itself, so passing the same view again
        // returns the instance created on first use.
        if (instances.containsKey(webView)) {
            communicationManager = (CommunicationManager)instances.get(webView);
        }
        else {
            communicationManager = new CommunicationManager(webView);
            instances.put(webView, communicationManager);
        }
        return communicationManager;
    }

    /**
     * Returns the Google Cloud Messaging sender id from the common settings
     */
    public String getStoredValue() {
        return ((CommonSettings) CommonSettings.getComponent(Component.COMMON)).getGoogleCloudMessagingSenderId();
    }

    public void setStoredValue(String value) {
        ((CommonSettings) CommonSettings.getComponent(Component.COMMON)).setGoogleCloudMessagingSenderId(RuntimeController.getInstance().getContext() , value);
    }

    public void sendJavascript(String methodName, JSONObject parameters) {
        // For example, method "onPush" with parameters {"a":1} gives javascript:onPush({"a":1}).
        String javascript = String.format("javascript:%s(%s)", methodName, parameters.toString());
        Log.v("CommunicationManager", "sendJavascript: " + javascript);
        // With a null web view the call is only logged.
        if(webView != null) {
            webView.sendJavascript(javascript);
        }
    }

    public void setCallbackName(String callbackName) {
        this.callbackName = callbackName;
    }

    private String callbackName;
}
