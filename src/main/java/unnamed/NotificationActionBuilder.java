/*
 * Turns one NotificationEvent into a platform Notification.Action from its icon, title and intent,
 * attaches any remote inputs and extras, and adds the action to the given Notification.Builder.
 */
package unnamed;

import android.app.Notification;
import android.app.RemoteInput;

class NotificationActionBuilder {
    public static void addAction(Notification.Builder builder, NotificationEvent event) {
        Notification.Action.Builder notificationBuilder = new Notification.Action.Builder(event.getIcon(), event.getTitle(), event.getActionIntent());

        // Remote inputs and extras are optional; a null value skips that step.
        if (event.getRemoteInputs() != null) {
            RemoteInput[] inputs = RemoteInputHelper.toRemoteInputs(event.getRemoteInputs());

            for (RemoteInput input : inputs) notificationBuilder.addRemoteInput(input);
        }

        if (event.getExtras() != null) notificationBuilder.addExtras(event.getExtras());

        builder.addAction(notificationBuilder.build());
    }
}
