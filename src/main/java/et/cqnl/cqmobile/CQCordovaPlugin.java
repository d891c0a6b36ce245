/*
 * Keeps a list of submitted MonitoredAsyncTask objects and runs each on AsyncTask's shared thread
 * pool. Before each submission it sweeps the list, reporting unfinished tasks that have run past
 * 2000 ms and dropping finished ones. The two static helpers wrap a string or JSON payload in a
 * Cordova PluginResult with a chosen keep-callback flag.
 */
package et.cqnl.cqmobile;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import java.util.Iterator;
import java.util.Vector;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.apache.cordova.PluginResult.Status;
import org.json.JSONObject;

import unnamed.MonitoredAsyncTask;
import unnamed.RuntimeController;

public class CQCordovaPlugin extends CordovaPlugin
{
    /**
     * Tag used when reporting long-running tasks to the runtime controller.
     */
    private final String tag = "CQCordovaPlugin";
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
                    threadLabel = String.format("'%s'/%d", thread.getName(), thread.getId());
                }
                
                if(!task.isFinished())
                {
                    // A task at 2500 by getDuration is reported here, but it stays in the list
                    // until finished, so each later sweep reports it again.
                    if(task.getDuration() > this.longRunningThresholdMs)
                    {
                        RuntimeController.getInstance().reportError(
                            tag,
                            String.format(
                                "Task '%s' with thread %s running too long (%dms)",
                                task.getName(),
                                threadLabel,
                                task.getDuration()));
                    }
                }
                
                if(task.isFinished())
                {
                    // Removing through the iterator avoids ConcurrentModificationException.
                    iterator.remove();
                }
            }
        }
    }
    
    public static void sendStringResult(CallbackContext callbackContext, Status status, String message, Boolean keepCallback)
    {
        PluginResult result = new PluginResult(status, message);
        // With keepCallback true the JavaScript callback stays registered for further results.
        result.setKeepCallback(keepCallback);
        callbackContext.sendPluginResult(result);
    }
    
    public static void sendJsonResult(CallbackContext callbackContext, Status status, JSONObject jsonObject, Boolean keepCallback)
    {
        PluginResult result = new PluginResult(status, jsonObject);
        result.setKeepCallback(keepCallback);
        callbackContext.sendPluginResult(result);
    }
    
    @SuppressWarnings("unchecked")
    @SuppressLint("NewApi")
    public void submitTask(MonitoredAsyncTask task)
    {
        this.purgeTasks();
        synchronized(this.tasks)
        {
            this.tasks.add(task);
        }
        
        // THREAD_POOL_EXECUTOR runs tasks in parallel rather than on AsyncTask's default serial
        // executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
