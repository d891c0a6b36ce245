/*
 * Handles an alarm broadcast by starting the launch activity with the "pushBundle" from the
 * intent's extras, then cancels every notification.
 */
package et.cqnl.cqmobile.connectivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import et.cqnl.cqmobile.R;

import unnamed.NotificationController;
import unnamed.RuntimeController;

/**
 * Receives alarm broadcasts and starts the launch activity with the pushed bundle.
 */
public class AlarmReceiver extends BroadcastReceiver {
    private final String tag = "AlarmReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        RuntimeController.getInstance().info(tag, String.format("Starting %s", RuntimeController.getInstance().getResourceString(R.string.app_name)));

        Bundle extra = intent.getExtras();
        Bundle data = null;

        if (extra != null) {
            data = extra.getBundle("pushBundle");

            // An empty bundle is used when extras exist but hold no push bundle, so the flag below
            // can still be added.
            if (data == null) {
                data = new Bundle();
            }

            data.putBoolean("foreground", false);
        }

        // With no extras at all, data is still null here.
        RuntimeController.getInstance().startLaunchActivity(context, data, null);

        // Clear any remaining notifications
        NotificationController.getInstance().cancelAll("ALARM_RECEIVER");
    }
}
