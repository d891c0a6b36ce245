/*
 * Wraps AsyncTask so each run is named and timed. onPreExecute records the start, and
 * doInBackground delegates to runInBackground, which captures and renames the worker thread.
 * onPostExecute then logs the result, thread and duration. logResult reads the captured thread, so
 * runInBackground must have run first.
 */
package unnamed;

import android.os.AsyncTask;

import java.util.Date;

public abstract class MonitoredAsyncTask extends AsyncTask<Object, Void, Boolean> {
    private Thread thread = null;
    private Date startTime = null;
    private Date endTime= null;
    private String name = null;

    public MonitoredAsyncTask(String name)
    {
        this.name = name;
    }


    // Do work in background (don't touch UI thread)
    protected Boolean runInBackground(Object... values) {
        thread = Thread.currentThread();
        thread.setName(String.format("AsyncTask: %s", getName()));
        return true;
    }


    public String getName()
    {
        return name;
    }

    // Do something before work starts
    @Override
    protected void onPreExecute() {

        startTime = new Date();
            RuntimeController.getInstance().info("MonitoredAsyncTask", String.format("onPreExecute: %s", name));
    }

    protected void logResult(Boolean result) {
        endTime = new Date();
        RuntimeController.getInstance().info("MonitoredAsyncTask", String.format("onPostExecute: %s. Result: %b. Thread: %s/%d(took: %dms)", name, result, getThread().getName(), getThread().getId(), getDuration()));
        // The thread is cleared after logging, so getThread returns null once the task has
        // finished.
        thread = null;
    }

    // Do something when work ends
    @Override
    protected void onPostExecute(Boolean result) {

        logResult(result);


    }

    public Thread getThread() {
        return thread;
    }

    /**
     * True only after logResult has set endTime.
     */
    public boolean isFinished() {
        return endTime != null;
    }

    public long getDuration() {
        // Zero before onPreExecute has run.
        if (startTime == null)
            return 0;
        // While running, duration is measured up to now; a task started 1000 ms ago reports 1000.
        Date c = endTime != null ? endTime : new Date();
        return c.getTime() - startTime.getTime();
    }

    @Override
    protected Boolean doInBackground(Object[] objects) {
        return this.runInBackground(objects);
    }
}
