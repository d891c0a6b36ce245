package et.cqnl.cqmobile.push.handling;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import et.cqnl.cqmobile.CQMobileActivity;
import et.cqnl.cqmobile.CQPushPlugin.CQPushPlugin;

import unnamed.NotificationController;
import unnamed.NotificationLogStore;
import unnamed.CommunicationManager;
import unnamed.RuntimeController;

/**
 * The Setup Receiver callback for when the user touches the notification.
 */
public class NotifyActiveReceiver extends BroadcastReceiver {

    /**
     * Clears the notification and marks all records as handled
     *
     * @param context A value indicating the application context
     */
    private void resetNotificationState(Context context) {
        // Clear the issued notification
        NotificationController.getInstance().cancelNotification(context);

        // Runs after the notification is cancelled, so both are cleared together.
        NotificationLogStore.getInstance().markAllHandled();
    }

    /**
     * Called when a broadcast is being dispatched.
     *
     * @param context A value indicating the application context
     * @param intent  A value indicating the clicked intent data
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String callbackMethod = null;

        // The callback name is read only when the intent carries extras. Otherwise callbackMethod
        // stays null. If no name was ever stored, it is an empty string.
        if (intent.getExtras() != null) {
            SharedPreferences prefs = RuntimeController.getInstance().getContext().getSharedPreferences(CQMobileActivity.preferencesName, Context.MODE_PRIVATE);
            callbackMethod = prefs.getString("notificationActivated", "");

            RuntimeController.getInstance().info("NotifyActiveReceiver",String.format("Notification Callback: %s", callbackMethod));
        }

        // The app is launched before activation and reset, so they run with the activity already
        // requested.
        RuntimeController.getInstance().startLaunchActivity(context, null, callbackMethod);

        // Activation is skipped when no plugin WebView exists, that is, before the first register
        // request or after onDestroy. The reset below runs either way.
        if(CQPushPlugin.hasWebView()) {
            CommunicationManager storedValues = CommunicationManager.getInstance(CQPushPlugin.activeWebView);
            NotificationController.getInstance().activateNotification(context, storedValues);
        }

        // Clear the notification and handled records
        resetNotificationState(context);

    }
}
