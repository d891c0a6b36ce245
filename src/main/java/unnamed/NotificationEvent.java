/*
 * Declares the data that each notification action exposes: icon, title, intent, extras and two
 * remote-input arrays, all supplied by subclasses.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.Bundle;

/**
 * An action of a notification.
 */
public abstract class NotificationEvent {
    public abstract int getIcon();

    public abstract CharSequence getTitle();

    public abstract PendingIntent getActionIntent();

    public abstract Bundle getExtras();

    public abstract BaseRemoteInput[] getRemoteInputs();

    public abstract BaseRemoteInput[] getAllRemoteInputs();
}
