/*
 * Connects Cordova calls from the web page to a peripheral engine taken from the alarming facade
 * of a bound CQService. initialize binds the service through a connection object built from this
 * plugin, and facade, service and bound change only through the static setters. Each execute call
 * first runs updatePeripheralEngine, which fetches the engine, attaches a SignalStateReporter as
 * its data listener and asks for a refresh once something new is attached. The action name is then
 * mapped to a PeripheralPluginAction. Most actions become tasks passed to submitTask, while
 * hasCq1Support answers directly. The fields logTag, callbackContext, callbackHandler and context
 * are static, so every instance shares them.
 */
package et.cqnl.cqalert.CQPeripheralPlugin;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import et.cqnl.cqmobile.CQCordovaPlugin;
import et.cqnl.mobile.service.CQService;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;

import unnamed.AlarmingService;
import unnamed.RuntimeController;
import unnamed.DeviceUtils;
import unnamed.DisconnectTask;
import unnamed.EnableBluetoothTask;
import unnamed.PairTask;
import unnamed.PeripheralPluginAction;
import unnamed.PeripheralEngine;
import unnamed.PeripheralRequestTask;
import unnamed.PeripheralServiceConnection;
import unnamed.SetPeripheralCallbackTask;
import unnamed.SetLedEffectTask;
import unnamed.SignalStateReporter;
import unnamed.StopPairTask;
import unnamed.UnpairTask;

/**
 * 
 * Cordova plugin for the peripheral engine
 * 
 */
public class CQPeripheralPlugin extends CQCordovaPlugin {

	private static String logTag = "PeripheralPlugin";

	private CQService service = null;
	private AlarmingService facade = null;
	private boolean bound = false;

	/**
	 * Static, so code uses it through the static accessors without an instance, and every plugin
	 * instance shares it.
	 */
	private static CallbackContext callbackContext = null;

	/**
	 * Created once by updatePeripheralEngine; because it is static, it outlives any one instance,
	 * and once set, the creation branch there is skipped.
	 */
	private static SignalStateReporter callbackHandler = null;
	/**
	 * Assigned in initialize and returned by the static getContext.
	 */
	private static Context context = null;

	/**
	 * Stays null until updatePeripheralEngine finds a facade whose getPeripheralHub returns an
	 * engine; until then, checkState with checkPeripheralEngine true throws.
	 */
	private PeripheralEngine peripheralEngine = null;

	private ServiceConnection serviceConnection = new PeripheralServiceConnection(
			this);

	@Override
	public void initialize(CordovaInterface cordova, CordovaWebView webView) {

		super.initialize(cordova, webView);
		// Writes the static field through this; onDestroy unbinds through the same context.
		this.context = webView.getContext().getApplicationContext();

		Intent intent = new Intent(context, CQService.class);

		// BIND_AUTO_CREATE starts CQService if needed; onDestroy passes the same connection object
		// when it unbinds.
		this.context.bindService(intent, serviceConnection,
				Context.BIND_AUTO_CREATE);
	}

	@Override
	public void onDestroy() {
		this.context.unbindService(serviceConnection);
	}

	/**
	 * Sets up lazily; it does nothing while facade is null and does nothing once both the engine
	 * and the handler exist.
	 */
	private void updatePeripheralEngine() {

		if (facade != null) {

			boolean doResync = false;

			if (peripheralEngine == null) {
				// create
				RuntimeController.getInstance().debug(logTag,
						"Setting peripheral engine");

				// If this returns null, the handler branch and the refresh are both skipped, and
				// the next execute tries again.
				peripheralEngine = facade.getPeripheralHub();
				// sync data to Peripheral Engine
				doResync = true;
			}

			if (callbackHandler == null && peripheralEngine != null) {
				// create callback handler
				callbackHandler = new SignalStateReporter();
				RuntimeController.getInstance()
						.debug(logTag, "Setting callback handler");
				peripheralEngine.setDataListener(callbackHandler);
				doResync = true;
			}

			// Refreshes only when the engine or the listener was newly set. Example: the first
			// call with a facade fetches the engine, creates the listener and calls refreshData
			// once. Later calls change nothing here.
			if (doResync && peripheralEngine != null) {

				peripheralEngine.refreshData();
			}
		}

	}

	/**
	 * Throws IllegalStateException instead of returning a flag; other code reaches it through the
	 * static checkState.
	 */
	private void checkState(boolean checkService,
			boolean checkPeripheralEngine) {

		if (checkService && !bound) {
			throw new IllegalStateException("no service bound");
		}

		if (checkPeripheralEngine && peripheralEngine == null) {

			throw new IllegalStateException("no peripheral engine found");
		}
	}

	/**
	 * requestState
	 * 
	 * @param args
	 * @param callback
	 */
	public void requestState(JSONArray args, CallbackContext callback) {

		// Each action method wraps the callback in a task labelled with the handler name and
		// passes it to the inherited submitTask. Only setLedEffect hands args to its task.
		PeripheralRequestTask task = new PeripheralRequestTask(this,
				"PeripheralPlugin.handleRequestState", callback);

		submitTask(task);

	}

	/**
	 * set the led effect
	 * 
	 * @param args
	 * @param callback
	 */
	public void setLedEffect(JSONArray args, CallbackContext callback) {

		SetLedEffectTask task = new SetLedEffectTask(this,
				"CQPeripheralPlugin.handleSetLedEffect", args, callback);

		submitTask(task);
	}

	/**
	 * pair
	 * 
	 * @param args
	 * @param callback
	 */
	public void pair(JSONArray args, CallbackContext callback) {

		PairTask task = new PairTask(this,
				"CQPeripheralPlugin.handlePair", callback);

		submitTask(task);

	}

	/**
	 * stop pair process
	 * 
	 * @param args
	 * @param callback
	 */
	public void stopPair(JSONArray args, CallbackContext callback) {

		StopPairTask task = new StopPairTask(this,
				"CQPeripheralPlugin.handleStopPair", callback);

		submitTask(task);

	}

	/**
	 * unpair
	 * 
	 * @param args
	 * @param callback
	 */
	public void unpair(JSONArray args, CallbackContext callback) {

		UnpairTask task = new UnpairTask(this,
				"CQPeripheralPlugin.handleUnpair", callback);

		submitTask(task);
	}

	/**
	 * updatePeripheralEngine runs before the name is parsed, so even an invalid action can fetch
	 * the engine and trigger a refresh. Anything thrown here goes to callback.error without being
	 * logged.
	 */
	@Override
	public boolean execute(String peripheralAction, JSONArray args,
			CallbackContext callback) {

		RuntimeController.getInstance().debug(logTag, "execute: " + peripheralAction);

		PeripheralPluginAction action = null;

		try {

			updatePeripheralEngine();

			try {
				// Exact, case-sensitive match: "pair" selects PeripheralPluginAction.pair, and any
				// other name is rewrapped as UnsupportedOperationException.
				action = PeripheralPluginAction.valueOf(peripheralAction);
			} catch (IllegalArgumentException ex) {
				throw new UnsupportedOperationException("'" + peripheralAction
						+ "' is not a valid action");
			}

			switch (action) {

			case requestState:
				requestState(args, callback);
				break;

			case setLedEffect:
				setLedEffect(args, callback);
				break;

			case pair:
				pair(args, callback);
				break;

			case stopPair:
				stopPair(args, callback);
				break;

			case unpair:
				unpair(args, callback);
				break;

			case disconnect:
				disconnect(args, callback);
				break;

			case setCallback:
				setCallback(args, callback);
				break;
			
			case enableBluetooth:
				enableBluetooth(args, callback);
				break;
				
			case hasCq1Support:
				hasCq1Support(args, callback);
				break;

			// Constants without a case end here: nothing runs, the callback is never called, and
			// execute still returns true.
			default:
				break;
			}

		} catch (Exception ex) {

			callback.error(ex.getMessage());
		}

		// always true
		return true;
	}

	/**
	 * disconnect
	 * 
	 * @param args
	 * @param callback
	 */
	public void disconnect(JSONArray args, CallbackContext callback) {

		DisconnectTask task = new DisconnectTask(this,
				"CQPeripheralPlugin.handleDisconnect", callback);

		submitTask(task);

	}

	/**
	 * set state callback listener
	 * 
	 * @param args
	 * @param callback
	 */
	public void setCallback(JSONArray args, CallbackContext callback) {

		SetPeripheralCallbackTask task = new SetPeripheralCallbackTask(this,
				"CQPeripheralPlugin.handleSetCallback", callback);

		submitTask(task);
	}
	
	/**
	 * enable bluetooth
	 * 
	 * @param args
	 * @param callback
	 */
	public void enableBluetooth(JSONArray args, CallbackContext callback) {

		EnableBluetoothTask task = new EnableBluetoothTask(this,
				"CQPeripheralPlugin.handleEnableBlueTooth", callback);

		submitTask(task);
	}
	
	/**
	 * checks if device supports CQ-1
	 * @param args
	 * @param callback
	 */
	public void hasCq1Support(JSONArray args, CallbackContext callback) {
		
		// Answers synchronously on the calling thread instead of through submitTask. The result is
		// the string "true" or "false", not a JSON boolean.
		try {
			
			String result = (DeviceUtils.isBluetoothAvailable()) ? "true" : "false";
			
			callback.success(result);
			
		}catch(Exception ex ) {
			
			// An exception from the Bluetooth check is reported here, so it never reaches the
			// catch in execute.
			callback.error(ex.getMessage());
		}
		
		
	}

	/**
	 * Static accessors: those taking a plugin reach instance state, and the rest read static
	 * fields shared by all instances.
	 */
	public static String getLogTag() {
		return logTag;
	}

	public static Context getContext() {
		return context;
	}

	public static CallbackContext getCallbackContext() {
		return callbackContext;
	}

	public static void setCallbackContext(CallbackContext callbackContext) {
		CQPeripheralPlugin.callbackContext = callbackContext;
	}

	public static SignalStateReporter getCallbackHandler() {
		return callbackHandler;
	}

	public static void checkState(CQPeripheralPlugin plugin, boolean checkService, boolean checkPeripheralEngine) {
		plugin.checkState(checkService, checkPeripheralEngine);
	}

	public static PeripheralEngine getPeripheralEngine(CQPeripheralPlugin plugin) {
		return plugin.peripheralEngine;
	}

	public static CQService getService(CQPeripheralPlugin plugin) {
		return plugin.service;
	}

	public static void setService(CQPeripheralPlugin plugin, CQService service) {
		plugin.service = service;
	}

	public static AlarmingService getFacade(CQPeripheralPlugin plugin) {
		return plugin.facade;
	}

	public static void setFacade(CQPeripheralPlugin plugin, AlarmingService facade) {
		plugin.facade = facade;
	}

	public static void setBound(CQPeripheralPlugin plugin, boolean bound) {
		plugin.bound = bound;
	}

	/**
	 * Runs the same lazy engine setup that execute runs, without needing an action.
	 */
	public static void refreshPeripheralEngine(CQPeripheralPlugin plugin) {
		plugin.updatePeripheralEngine();
	}
}
