/*
 * Notification action whose icon, title and intent are public fields, returned through the
 * NotificationEvent getters. No code in this class assigns extras or remoteInputs, so those
 * getters return null here.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.Bundle;

public class NotificationAction extends NotificationEvent {

    public static final ActionFactory FACTORY = new NullListener();

    public int icon;
    public CharSequence title;
    public PendingIntent actionIntent;

    private Bundle extras;
    private ActionRemoteInput[] remoteInputs;

    public NotificationAction() {
    }

    @Override
    public int getIcon() {
        return icon;
    }

    @Override
    public CharSequence getTitle() {
        return title;
    }

    @Override
    public PendingIntent getActionIntent() {
        return actionIntent;
    }

    @Override
    public Bundle getExtras() {
        return extras;
    }

    public ActionRemoteInput[] getRemoteInputs() {
        return remoteInputs;
    }


    @Override
    public BaseRemoteInput[] getAllRemoteInputs() {
        // Returns the same array under the base type, which Java array covariance allows.
        return getRemoteInputs();
    }
}
