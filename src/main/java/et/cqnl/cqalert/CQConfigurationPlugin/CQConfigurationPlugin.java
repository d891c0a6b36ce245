/*
 * Serves configuration data to the web page through two actions and pushes configuration changes
 * back as they happen. execute maps the action name to a ConfigurationAction and submits either a
 * GetComponentTask or a SetCallbackAllTask. As a ServiceListener, onServiceChanged forwards each
 * changed Configuration as JSON to the stored callbackContext, which is assigned only through the
 * static setCallbackContext.
 */
package et.cqnl.cqalert.CQConfigurationPlugin;

import et.cqnl.cqmobile.CQCordovaPlugin;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;

import unnamed.RuntimeController;
import unnamed.Component;
import unnamed.Configuration;
import unnamed.ConfigurationAction;
import unnamed.GetComponentTask;
import unnamed.ServiceListener;
import unnamed.SetCallbackAllTask;

public class CQConfigurationPlugin extends CQCordovaPlugin implements
		ServiceListener {

	private String logTag = "CQConfigurationPlugin";
	private CallbackContext callbackContext = null;

	/**
	 * Sends to whatever callbackContext was last stored through setCallbackContext; before that,
	 * the field is null.
	 */
	@Override
	public void onServiceChanged(Component component, Configuration config) {

		RuntimeController.getInstance().debug(
				logTag,
				String.format("signalStateChange for %s: %s",
						component, config.toJson()));

		// callback to client
		sendJsonResult(callbackContext, PluginResult.Status.OK,
				config.toJson(), true);

	}

	@Override
	public void initialize(CordovaInterface cordova, CordovaWebView webView) {
		super.initialize(cordova, webView);
	}

	/**
	 * get configuration
	 * 
	 * @param args
	 * @param callback
	 */
	public void getConfiguration(JSONArray args, CallbackContext callback) {

		// Only the get task receives args; the callback task receives just the callback.
		GetComponentTask task = new GetComponentTask(this,
				"ConfigurationPlugin.handleGet", args, callback);

		submitTask(task);

	}

	/**
	 * set state callback listener
	 * 
	 * @param args
	 * @param callback
	 */
	public void setCallback(JSONArray args, CallbackContext callback) {

		SetCallbackAllTask task = new SetCallbackAllTask(this,
				"CQConfigurationPlugin.handleSetCallback", callback);

		submitTask(task);
	}

	/**
	 * Unlike the other two plugins, errors here are not logged. Only the exception message reaches
	 * callback.error, and true is returned in every case.
	 */
	@Override
	public boolean execute(String configurationAction, JSONArray args,
			CallbackContext callback) {

		RuntimeController.getInstance().debug(logTag, "execute: " + configurationAction);

		ConfigurationAction action = null;

		try {

			try {
				// Exact, case-sensitive match: "get" selects ConfigurationAction.get, and any
				// other name becomes an UnsupportedOperationException naming the action.
				action = ConfigurationAction.valueOf(configurationAction);
			} catch (IllegalArgumentException ex) {
				throw new UnsupportedOperationException("'" + configurationAction
						+ "' is not a valid action");
			}

			switch (action) {

			case get:
				getConfiguration(args, callback);
				break;

			case setCallback:
				setCallback(args, callback);
				break;

			default:

				// Reached for any ConfigurationAction constant without a case above.
				throw new UnsupportedOperationException(
						action.toString() + " is not implemented");

			}

		} catch (Exception ex) {

			callback.error(ex.getMessage());
		}

		// always true
		return true;
	}

	/**
	 * The only place callbackContext is assigned; onServiceChanged reads it.
	 */
	public static void setCallbackContext(CQConfigurationPlugin plugin, CallbackContext callbackContext) {
		plugin.callbackContext = callbackContext;
	}

	public static String getLogTag(CQConfigurationPlugin plugin) {
		return plugin.logTag;
	}

	/**
	 * send result method easy access
	 * 
	 * @param callback
	 * @param status
	 * @param msg
	 * @param keepListeners
	 */
	public static void sendResult(CallbackContext callback,
			PluginResult.Status status, String msg, Boolean keepListeners) {

		// A public static wrapper, so code outside the plugin can reach the inherited
		// sendStringResult.
		sendStringResult(callback, status, msg, keepListeners);
	}

}
