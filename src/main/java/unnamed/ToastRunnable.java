/*
 * Holds a toast's context, text and duration so a Handler can run it on the main looper and show
 * the toast there.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

/**
 * Runnable for showing a toast message from another thread.
 */
class ToastRunnable implements Runnable {
    final RuntimeController controller;
    final Context context;
    final String message;
    final int duration;

    ToastRunnable(RuntimeController controller, Context context, String message, int duration) {
        this.controller = controller;
        this.context = context;
        this.message = message;
        this.duration = duration;
    }

    @Override
    public void run() {
        // Runs on the thread whose looper the Runnable was posted to; RuntimeController posts it
        // to the main looper.
        Toast.makeText(context, message, duration).show();
    }
}
