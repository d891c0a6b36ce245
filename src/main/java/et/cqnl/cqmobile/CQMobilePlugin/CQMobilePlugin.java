/*
 * Cordova plugin that maps each JavaScript action name onto the MobileAction enum and routes it to
 * a handler that answers through the CallbackContext. Handlers read and write the same private
 * SharedPreferences file as the activity (configuration, start-up message ID, alarm volume). They
 * also switch logging, fire UI events, clear web view cookies and cache, and cancel notifications.
 * Skype calls and the two location actions are wrapped in MonitoredAsyncTask objects, kept in a
 * synchronized list and run on AsyncTask's thread pool. Exceptions a handler does not catch end up
 * in execute, which logs them and sends an error result.
 */
package et.cqnl.cqmobile.CQMobilePlugin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.util.Log;
import android.webkit.CookieManager;

import et.cqnl.cqmobile.CQMobileActivity;

import java.util.EnumSet;
import java.util.Iterator;
import java.util.Vector;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AcknowledgeTask;
import unnamed.CommonSettings;
import unnamed.Component;
import unnamed.LogConfigurator;
import unnamed.MessageDisplayPolicy;
import unnamed.MessageKeys;
import unnamed.MobileAction;
import unnamed.MonitoredAsyncTask;
import unnamed.NoopTask;
import unnamed.NotificationController;
import unnamed.RegistrationController;
import unnamed.RuntimeController;
import unnamed.SkypeCallTask;
import unnamed.UserInterfaceEvent;
import unnamed.UserInterfaceEventController;

public class CQMobilePlugin extends CordovaPlugin
{
    /**
     * Unfinished tasks whose getDuration exceeds this many milliseconds are reported at the next
     * sweep.
     */
    private final long longRunningThresholdMs = 2000L;
    @SuppressWarnings("rawtypes")
    private Vector tasks = new Vector();
    
    @SuppressWarnings("unused")
    @SuppressLint("NewApi")
    private void purgeTasks()
    {
        synchronized(this.tasks)
        {
            Iterator<MonitoredAsyncTask> iterator = tasks.iterator();
            while(iterator.hasNext())
            {
                MonitoredAsyncTask task = iterator.next();
                if(task == null)
                {
                    continue;
                }
                
                String threadLabel = "--";
                Thread thread = task.getThread();
                if(thread != null)
                {
                    // For example 'AsyncTask #3'/512 when the task has a thread, otherwise the
                    // "--" placeholder.
                    threadLabel = String.format("'%s'/%d", thread.getName(), thread.getId());
                }
                
                if(!task.isFinished())
                {
                    // A long-running task is only reported, never cancelled, and is reported again
                    // at every later sweep until it finishes.
                    if(task.getDuration() > this.longRunningThresholdMs)
                    {
                        RuntimeController.getInstance().reportError(
                            "CQMobilePlugin",
                            String.format(
                                "Task '%s' with thread %s running too long (%dms)",
                                task.getName(),
                                threadLabel,
                                task.getDuration()));
                    }
                }
                
                if(task.isFinished())
                {
                    // Removing through the iterator avoids ConcurrentModificationException while
                    // looping.
                    iterator.remove();
                }
            }
        }
    }
    
    @SuppressWarnings("unchecked")
    @SuppressLint("NewApi")
    private void submitTask(MonitoredAsyncTask task)
    {
        // Sweeping before each add keeps the list from filling with finished tasks.
        this.purgeTasks();
        synchronized(this.tasks)
        {
            this.tasks.add(task);
        }
        
        // THREAD_POOL_EXECUTOR runs tasks concurrently rather than one after another on
        // AsyncTask's default serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    
    public void launchSkypeCall(String skypeID, Boolean isVideo)
    {
        Intent intent = new Intent (Intent.ACTION_VIEW);
        // For skypeID "user1" with isVideo true the URI becomes skype:user1?call&video=1.
        String uri = "skype:" + skypeID + "?call";
        // isVideo is a Boolean, so a null value throws NullPointerException when unboxed here.
        if (isVideo)
        {
            uri = uri + "&video=1";
        }
        intent.setData(Uri.parse(uri));
        this.webView.getContext().startActivity(intent);
        // Blocks the calling thread for two seconds after starting the Skype activity.
        SystemClock.sleep(2000);
    }
    
    public void getMessageId(CallbackContext callbackContext)
    {
        // Get the message ID that was used to start the app.
        
        SharedPreferences settings = this.cordova.getActivity().getSharedPreferences(CQMobileActivity.preferencesName, Context.MODE_PRIVATE);
        // The empty-string default is returned when no ID is stored, including on every call after
        // the first.
        String messageId = settings.getString(MessageKeys.START_UP_MESSAGE_ID, "");
        
        // Remove the message ID from the settings, so that it is only
        // returned once.
        
        SharedPreferences.Editor editor = settings.edit();
        editor.remove(MessageKeys.START_UP_MESSAGE_ID);
        // commit writes synchronously, so the key is gone before success is sent.
        editor.commit();
        
        callbackContext.success(messageId);
    }

    /**
     * Handle for "getApplicationNativeVersion" action: returns the app's version name.
     * @param args
     * @param callbackContext
     */
    public void getApplicationNativeVersion(JSONArray args, CallbackContext callbackContext) {
        // The version name comes from the runtime controller rather than from the arguments, which
        // are not read.
        String appVersion = RuntimeController.getInstance().getAppVersionName();
        callbackContext.success(appVersion);
    }
    
    public void cancelNotification(CallbackContext callbackContext)
    {
        // Cancel the display of the push notification.
        
        NotificationController.getInstance().cancelAll("CQMOBILEPLUGIN_CANCELNOTIFICATION");
        callbackContext.success();
    }
    
    /**
     * args[0] turns logging on or off and args[1] deletes the log files when true. A missing or
     * non-boolean entry throws JSONException, which is caught below and sent as an error.
     */
    public void updateLogging(JSONArray args, CallbackContext callbackContext)
    {
        try
        {
            Boolean enableLogging = args.getBoolean(0);
            Boolean deleteLogging = args.getBoolean(1);
            
            if(enableLogging)
            {
                RuntimeController.getInstance().debug("CQMobilePlugin", "Enabling logging");
            }
            else
            {
                RuntimeController.getInstance().debug("CQMobilePlugin", "Disabling logging");
            }
            
            // The setting is stored through the COMMON component, and the runtime controller is
            // then told to refresh its logging state.
            CommonSettings commonSettings = (CommonSettings) CommonSettings.getComponent(Component.COMMON);
            commonSettings.setLogging(
                RuntimeController.getInstance().getContext(),
                enableLogging);
            
            RuntimeController.getInstance().updateLoggingState();
            
            if(deleteLogging)
            {
                RuntimeController.getInstance().debug(
                    "CQMobilePlugin",
                    "Deleting logging",
                    EnumSet.of(MessageDisplayPolicy.LOG_ALWAYS));
                
                LogConfigurator.deleteLogFiles();
            }
        }
        catch(Exception e)
        {
            // Any exception, from parsing the arguments or from the logging calls, is logged with
            // LOG_ALWAYS and its message sent as an error.
            RuntimeController.getInstance().error(
                "CQMobilePlugin",
                "Failed updating logging state.",
                e,
                EnumSet.of(MessageDisplayPolicy.LOG_ALWAYS));
            
            callbackContext.error(e.getMessage());
        }
        
        callbackContext.success();
    }
    
    public void sendLoggingFiles(JSONArray args, CallbackContext callbackContext)
    {
        try
        {
            // A short toast is requested before the files are sent, and a failure is shown with a
            // long toast plus an error result.
            RuntimeController.getInstance().debug(
                "CQMobilePlugin",
                "Sending logging files",
                EnumSet.of(
                    MessageDisplayPolicy.TOAST_SHOW_SHORT, MessageDisplayPolicy.TOAST_ALLOW_ALWAYS));
            
            LogConfigurator.sendLogFiles();
        }
        catch(Exception e)
        {
            RuntimeController.getInstance().error(
                "CQMobilePlugin",
                "Failed sending logging files.",
                e,
                EnumSet.of(
                    MessageDisplayPolicy.TOAST_SHOW_LONG, MessageDisplayPolicy.TOAST_ALLOW_ALWAYS));
            
            callbackContext.error(e.getMessage());
        }
        
        callbackContext.success();
    }
    
    public void fireEvent(JSONArray args, CallbackContext callbackContext)
    {
        try
        {
            // args[0] must match a UserInterfaceEvent constant name exactly, because valueOf is
            // case-sensitive.
            String eventName = args.getString(0);
            try
            {
                UserInterfaceEvent event = UserInterfaceEvent.valueOf(eventName);
                UserInterfaceEventController.getInstance().fireEvent(event);
            }
            catch(IllegalArgumentException e)
            {
                // This is not a JSONException, so it passes the catch below and reaches execute,
                // which logs it and sends the error; success is then not sent from here.
                throw new UnsupportedOperationException(String.format("'%s' is not a valid event name", eventName));
            }
        }
        catch(JSONException e)
        {
            // Reached when args[0] is missing or cannot be read as a string.
            RuntimeController.getInstance().error("CQMobilePlugin", "Failed triggering an event.", e);
            callbackContext.error(e.getMessage());
        }
        
        callbackContext.success();
    }
    
    public void setVolume(JSONArray args, CallbackContext callbackContext)
    {
        try
        {
            // args[0] is stored as given: 80 is saved under pushAlarmVolume and shown as "Set
            // volume to 80%", where %% prints a literal percent sign.
            int alarmVolume = args.getInt(0);
            
            SharedPreferences settings = this.cordova.getActivity().getSharedPreferences(CQMobileActivity.preferencesName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("pushAlarmVolume", alarmVolume);
            editor.commit();
            
            RuntimeController.getInstance().debug(
                "CQMobilePlugin",
                String.format("Set volume to %s%%", alarmVolume),
                EnumSet.of(MessageDisplayPolicy.TOAST_SHOW_SHORT));
        }
        catch(JSONException e)
        {
            // Reached when args[0] is missing or not numeric.
            RuntimeController.getInstance().reportError(
                "CQMobilePlugin",
                "Failed writing push message alarm volume to shared preferences.");
                
            callbackContext.error(e.getMessage());
        }
        
        callbackContext.success();
    }
    
    // ACTION: Entry point for plug-in actions...
    
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext)
    {
        // Always returns true, so Cordova treats every action name as handled; unknown names are
        // answered with an error through callbackContext instead.
        try
        {
            MobileAction mobileAction = null;
            try
            {
                // valueOf needs the exact constant name, such as "setVolume"; anything else
                // becomes an UnsupportedOperationException that the outer catch answers.
                mobileAction = MobileAction.valueOf(action);
            }
            catch(IllegalArgumentException e)
            {
                throw new UnsupportedOperationException(String.format("'%s' is not a valid action", action));
            }
            
            // Route the action to the corresponding plug-in handler...
            
            switch(mobileAction)
            {
                case skypeCall:
                    this.skypeCall(args, callbackContext);
                    break;
                    
                case setConfiguration:
                    this.setConfiguration(args, callbackContext);
                    break;
                    
                case clearCache:
                    this.clearCache(args, callbackContext);
                    break;
                    
                case clearCookies:
                    this.clearCookies(args, callbackContext);
                    break;
                    
                case startLocationUpdates:
                    this.startLocationUpdates(args, callbackContext);
                    break;
                    
                case stopLocationUpdates:
                    this.stopLocationUpdates(args, callbackContext);
                    break;
                    
                case cancelNotification:
                    this.cancelNotification(callbackContext);
                    break;
                    
                case getMessageId:
                    this.getMessageId(callbackContext);
                    break;
                    
                case setVolume:
                    this.setVolume(args, callbackContext);
                    break;
                    
                case fireEvent:
                    this.fireEvent(args, callbackContext);
                    break;

                case getApplicationNativeVersion:
                    this.getApplicationNativeVersion(args, callbackContext);
                    break;
                    
                case updateLogging:
                    this.updateLogging(args, callbackContext);
                    break;
                    
                case sendLoggingFiles:
                    this.sendLoggingFiles(args, callbackContext);
                    break;
                    
                default:
                    // Reached only for MobileAction constants without a case above.
                    throw new UnsupportedOperationException(mobileAction.toString() + " is not implemented");
            }
        }
        catch(Exception e)
        {
            // Catches anything thrown by the lookup or a handler, such as JSONException from
            // setConfiguration, logs it with the action name and sends the exception message as
            // the error.
            RuntimeController.getInstance().error(
                "CQMobilePlugin",
                String.format("An unhandled exception occurred while executing a CQMobilePlugin action (%s)", action),
                e);
                
            callbackContext.error(e.getMessage());
        }
        
        return(true);
    }
    
    public void skypeCall(JSONArray args, CallbackContext callbackContext)
    {
        // The call runs as a SkypeCallTask on the thread pool; the name string is what a
        // long-running report shows.
        this.submitTask(
            new SkypeCallTask(
                this,
                "CQMobilePlugin.handleSkypeCall",
                args,
                callbackContext));
    }

    @Deprecated
    public void stopLocationUpdates(JSONArray args, CallbackContext callbackContext)
    {
        // This deprecated handler only submits an AcknowledgeTask carrying the callback.
        this.submitTask(
            new AcknowledgeTask(
                this,
                "CQMobilePlugin.handleStopLocationUpdates",
                callbackContext));
    }
    
    @Deprecated
    public void startLocationUpdates(JSONArray args, CallbackContext callbackContext)
    {
        // This deprecated handler only submits a NoopTask carrying the callback.
        this.submitTask(
            new NoopTask(
                this,
                "CQMobilePlugin.handleStartLocationUpdates",
                callbackContext));
    }
    
    public void setConfiguration(JSONArray args, CallbackContext callbackContext) throws JSONException
    {
        // args[0] is the configuration name, and args[1] must be an object holding handlerUrl,
        // staticBaseUrl and applicationName; a missing key makes JSONObject.get throw before
        // anything is committed, and execute reports the error.
        String configurationName = args.getString(0);
        JSONObject options = args.getJSONObject(1);
        
        SharedPreferences settings = this.cordova.getActivity().getSharedPreferences(CQMobileActivity.preferencesName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        
        editor.putString("configurationName", configurationName);

        editor.putString(
            "handlerUrl",
            String.valueOf(options.get("handlerUrl")));
        
        editor.putString(
            "staticBaseUrl",
            String.valueOf(options.get("staticBaseUrl")));
        
        editor.putString(
            "applicationName",
            String.valueOf(options.get("applicationName")));

        // The values are committed before updateLoggingState, startCommonServices and register
        // run, so anything those read from these preferences sees the new values.
        editor.commit();

        RuntimeController.getInstance().updateLoggingState();

        RuntimeController.getInstance().startCommonServices(this.cordova.getActivity());
        RegistrationController.getInstance().register();
        
        callbackContext.success();
    }

    public void clearCookies(JSONArray args, CallbackContext callbackContext)
    {
        Log.v("CQMobilePlugin", "Got ClearCookies request");
        // Removes every cookie from the shared CookieManager and then also clears the web view
        // cache, disk files included.
        CookieManager.getInstance().removeAllCookie();
        this.webView.clearCache(true);
        callbackContext.success();
    }
    
    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView)
    {
        super.initialize(cordova, webView);
    }
    
    public void clearCache(JSONArray args, CallbackContext callbackContext)
    {
        Log.v("CQMobilePlugin", "Got ClearCache request");
        // The true argument clears disk cache files as well as the in-memory cache.
        this.webView.clearCache(true);
        callbackContext.success();
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }
    
    @Override
    public void onPause(boolean multitasking)
    {
        super.onPause(multitasking);
    }
    
    @Override
    public void onResume(boolean multitasking)
    {
        super.onResume(multitasking);
    }
}
