/*
 * Connects Cordova calls from the web page to an alarming facade reached through a bound
 * CQService. initialize binds the service using a connection object built from this plugin, and
 * onDestroy unbinds with that same object. Each execute call first tries to attach an
 * AlarmStateListener to the facade's alarm controller. It then maps the action name onto an
 * AlarmAction and wraps the request in a task handed to submitTask. No instance method here
 * assigns service, alarmingFacade, bound or callbackContext. That state changes only through the
 * static accessors at the end, which any code holding this plugin can call; the connection and
 * every task are built with it.
 */
package et.cqnl.cqalert.CQAlarmingPlugin;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import et.cqnl.cqmobile.CQCordovaPlugin;
import et.cqnl.mobile.service.CQService;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;

import unnamed.AlarmAction;
import unnamed.AlarmStateListener;
import unnamed.AlarmingService;
import unnamed.AlarmingServiceConnection;
import unnamed.RuntimeController;
import unnamed.HandleAlarmTask;
import unnamed.HandleRequestStateTask;
import unnamed.HandleResetTask;
import unnamed.SetCallbackTask;
import unnamed.SetConfigurationTask;
import unnamed.StartFacadeTask;
import unnamed.StopFacadeTask;

/**
 * 
 * Cordova plugin for the alarming facade
 * 
 */
public class CQAlarmingPlugin extends CQCordovaPlugin {

	/**
	 * Tag passed to every RuntimeController debug and error call here; other code reads it through
	 * getLogTag.
	 */
	private String logTag = "AlarmingPlugin";

	/**
	 * These start as null and false, and only the static setters below assign them. Until they are
	 * called, checkState(true, ...) throws and updateConnections does nothing.
	 */
	private CQService service = null;
	private AlarmingService alarmingFacade = null;
	private boolean bound = false;

	/**
	 * Read and written only through getCallbackContext and setCallbackContext; this class never
	 * uses it directly.
	 */
	private CallbackContext callbackContext = null;
	/**
	 * Created by updateConnections once a facade with an alarm controller is present, then kept
	 * unless it is replaced through setStateCallbackHandler.
	 */
	private AlarmStateListener stateCallbackHandler = null;
	/**
	 * Set in initialize and set again on every execute; onDestroy needs it to unbind.
	 */
	private Context context = null;

	/**
	 * Built at construction with a reference to this plugin; the same instance must be passed to
	 * both bindService and unbindService.
	 */
	private ServiceConnection serviceConnection = new AlarmingServiceConnection(
			this);

	@Override
	public void initialize(CordovaInterface cordova, CordovaWebView webView) {
		
		super.initialize(cordova, webView);
		// The application context is kept in the field so that onDestroy unbinds through the same
		// context that bound.
		context = webView.getContext().getApplicationContext();

		Intent intent = new Intent(context, CQService.class);

		// BIND_AUTO_CREATE starts CQService if it is not running; the connection object is
		// notified when the binding completes.
		context.bindService(intent, serviceConnection,
				Context.BIND_AUTO_CREATE);
	}

	@Override
	public void onDestroy() {
		// Uses the connection object bound in initialize; context is null here only if initialize
		// never ran.
		context.unbindService(serviceConnection);
	}

	/**
	 * Creates the listener lazily and registers it, and does nothing while alarmingFacade is null.
	 * Example: on the first call with both facade and controller present, it creates the listener
	 * and registers it. A later call skips creation but registers the same listener again with
	 * whatever getAlarmController returns at that time.
	 */
	private void updateConnections() {

		if (stateCallbackHandler == null) {

			RuntimeController.getInstance().debug(logTag,
					"UpdateConnections: creating stateCallbackHandler");
			if (alarmingFacade != null
					&& alarmingFacade.getAlarmController() != null) {

				stateCallbackHandler = new AlarmStateListener(this);

			} else {

				// The listener stays null, so the registration below is skipped and the next
				// execute tries again.
				RuntimeController.getInstance().debug(logTag,
						"UpdateConnections failed: no alarming facade");
			}
		}

		if (alarmingFacade != null
				&& alarmingFacade.getAlarmController() != null
				&& stateCallbackHandler != null) {
			// register the listener with the current alarm controller
			alarmingFacade.getAlarmController().addStateListener(
					stateCallbackHandler);
		}

	}

	/**
	 * Throws IllegalStateException rather than returning a flag; other code reaches it through the
	 * static checkState.
	 */
	private void checkState(boolean checkService, boolean checkAlarmingFacade) {

		if (checkService && !bound) {
			throw new IllegalStateException("no service bound");
		}

		// A null alarmingFacade passes this check; only a facade whose getAlarmController returns
		// null throws.
		if (checkAlarmingFacade && alarmingFacade != null
				&& alarmingFacade.getAlarmController() == null) {

			throw new IllegalStateException("no alarming facade found");
		}
	}

	/**
	 * Start the alarming facade
	 * 
	 * @param args
	 * @param callback
	 */
	public void startAlarmingFacade(JSONArray args, CallbackContext callback) {

		// Each action method builds a task from this plugin, a label naming the handler and the
		// callback, then hands it to the inherited submitTask. Only setConfiguration also passes
		// args to its task, so the other methods ignore their args.
		StartFacadeTask task = new StartFacadeTask(this,
				"CQAlarmingPlugin.handleStartAlarmingFacade", callback);

		submitTask(task);
	}

	/**
	 * Stop the alarming facade
	 * 
	 * @param args
	 * @param callback
	 */
	public void stopAlarmingFacade(JSONArray args, CallbackContext callback) {

		StopFacadeTask task = new StopFacadeTask(this,
				"CQAlarmingPlugin.handleStopAlarmingFacade", callback);

		submitTask(task);

	}

	/**
	 * alarm
	 * 
	 * @param args
	 * @param callback
	 */

	public void alarm(JSONArray args, CallbackContext callback) {

		HandleAlarmTask task = new HandleAlarmTask(this,
				"CQAlarmingPlugin.handleAlarm", callback);

		submitTask(task);
	}

	/**
	 * reset alarm
	 * 
	 * @param args
	 * @param callback
	 */
	public void reset(JSONArray args, CallbackContext callback) {

		HandleResetTask task = new HandleResetTask(this,
				"CQAlarmingPlugin.handleReset", callback);

		submitTask(task);
	}
	
	
	/**
	 * requestState
	 * 
	 * @param args
	 * @param callback
	 */
	public void requestState(JSONArray args, CallbackContext callback) {

		HandleRequestStateTask task = new HandleRequestStateTask(this,
				"CQAlarmingPlugin.handleRequestState", callback);

		submitTask(task);
	}
	
	
	

	/**
	 * Cordova entry point. Context and listener registration are refreshed before the action is
	 * parsed, so even an unknown name runs updateConnections. Failures go to callback.error, and
	 * true is returned in every case.
	 */
	@Override
	public boolean execute(String alarmAction, JSONArray args,
			CallbackContext callback) {

		RuntimeController.getInstance().debug(logTag, "execute: " + alarmAction);

		AlarmAction action = null;

		try {

			context = webView.getContext().getApplicationContext();

			updateConnections();

			try {
				// valueOf is exact and case-sensitive: "reset" maps to AlarmAction.reset, while
				// "Reset" throws IllegalArgumentException. That exception is rewrapped below so
				// the message names the bad action. A null name gives a NullPointerException,
				// which goes straight to the outer catch.
				action = AlarmAction.valueOf(alarmAction);

			} catch (IllegalArgumentException ex) {
				throw new UnsupportedOperationException("'" + alarmAction
						+ "' is not a valid action");
			}

			switch (action) {

			case startAlarmingFacade:
				startAlarmingFacade(args, callback);
				break;

			case stopAlarmingFacade:
				stopAlarmingFacade(args, callback);
				break;

			case alarm:
				alarm(args, callback);
				break;

			case reset:
				reset(args, callback);
				break;

			case requestState:
				requestState(args, callback);
				break;

			case setCallback:
				setCallback(args, callback);
				break;
			
			case setConfiguration:
				setConfiguration(args, callback);
				break;

			default:

				// Reached for any AlarmAction constant without a case above.
				throw new UnsupportedOperationException(
						action.toString() + " is not implemented");

			}

		} catch (Exception ex) {
			// Catches only exceptions thrown synchronously here, including those from
			// updateConnections and from building or submitting a task. The full exception is
			// logged with the action string, and only its message goes back to the page.
			RuntimeController.getInstance().error(
					logTag,
					String.format("An error occurred while executing %s",
							alarmAction), ex);
			callback.error(ex.getMessage());
		}

		// always true
		return true;
	}

	/**
	 * set state callback listener
	 * 
	 * @param args
	 * @param callback
	 */
	public void setCallback(JSONArray args, CallbackContext callback) {

		SetCallbackTask task = new SetCallbackTask(this,
				"CQAlarmingPlugin.handleSetCallback", callback);

		submitTask(task);
	}
	
	/**
	 * set configuration
	 * 
	 * @param args
	 * @param callback
	 */
	public void setConfiguration(JSONArray args, CallbackContext callback) {

		// This is the only task in this class that receives args.
		SetConfigurationTask task = new SetConfigurationTask(this,
				"CQAlarmingPlugin.handleSetConfiguration", args, callback);

		submitTask(task);
	}

	/**
	 * These static accessors give outside code read and write access to the private state;
	 * refreshConnections and checkState just forward to the private methods.
	 */
	public static String getLogTag(CQAlarmingPlugin plugin) {
		return plugin.logTag;
	}

	public static CallbackContext getCallbackContext(CQAlarmingPlugin plugin) {
		return plugin.callbackContext;
	}

	public static void setCallbackContext(CQAlarmingPlugin plugin, CallbackContext callbackContext) {
		plugin.callbackContext = callbackContext;
	}

	public static AlarmingService getAlarmingFacade(CQAlarmingPlugin plugin) {
		return plugin.alarmingFacade;
	}

	public static void setAlarmingFacade(CQAlarmingPlugin plugin, AlarmingService alarmingFacade) {
		plugin.alarmingFacade = alarmingFacade;
	}

	public static CQService getService(CQAlarmingPlugin plugin) {
		return plugin.service;
	}

	public static void setService(CQAlarmingPlugin plugin, CQService service) {
		plugin.service = service;
	}

	public static void setBound(CQAlarmingPlugin plugin, boolean bound) {
		plugin.bound = bound;
	}

	public static AlarmStateListener getStateCallbackHandler(CQAlarmingPlugin plugin) {
		return plugin.stateCallbackHandler;
	}

	public static void setStateCallbackHandler(CQAlarmingPlugin plugin, AlarmStateListener stateCallbackHandler) {
		plugin.stateCallbackHandler = stateCallbackHandler;
	}

	public static void refreshConnections(CQAlarmingPlugin plugin) {
		plugin.updateConnections();
	}

	public static void checkState(CQAlarmingPlugin plugin, boolean checkService, boolean checkAlarmingFacade) {
		plugin.checkState(checkService, checkAlarmingFacade);
	}

}
