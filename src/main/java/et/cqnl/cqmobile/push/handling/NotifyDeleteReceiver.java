package et.cqnl.cqmobile.push.handling;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.NotificationController;

/**
 * The Setup Receiver callback for when the user deletes (swipes) the notification.
 */
public class NotifyDeleteReceiver extends BroadcastReceiver {

    /**
     * Called when a broadcast is being dispatched.
     *
     * @param context A value indicating the application context
     * @param intent  The received intent
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Make sure we clear the notification
        NotificationController.getInstance().cancelAll("NOTIFY_DELETE");
    }
}
