package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * Restarts the common services on the main thread, unless the crash
 * counter shows too many restarts.
 */
public class RestartReceiver extends BroadcastReceiver {

	private final String tag = "RestartBroadcastReceiver";

    int maxRestarts;

	@Override
	public void onReceive(Context context, Intent intent) {
		RuntimeController.getInstance().debug(tag, "Restarting services.");
        // Set on every broadcast, before the posted task reads it.
        maxRestarts= 5;

		Looper mainLooper = Looper.getMainLooper(); // Make sure it's in the main thread

		new Handler(mainLooper).post(new RestartTask(this, context));

        // Unregisters itself after posting, so this registration handles only one broadcast.
        RuntimeController.getInstance().getContext().unregisterReceiver(this);
    }
}
