/*
 * Forwards the Ice Cream Sandwich field set to NotificationCompatBuilder and fixes every argument
 * after progressIndeterminate, so none of those values come from the caller.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

/**
 * The compat builder for Ice Cream Sandwich's fields.
 */
class ExtendedPayload extends NotificationCompatBuilder {
    ExtendedPayload(Context context, Notification notification, CharSequence contentTitle, CharSequence contentText,
                    CharSequence contentInfo, RemoteViews tickerView, int number, PendingIntent contentIntent,
                    PendingIntent fullScreenIntent, Bitmap largeIcon, int progressMax, int progress,
                    boolean progressIndeterminate) {
        // After progressIndeterminate the call passes true, false and
        // Notification.PRIORITY_DEFAULT, then only null or false for the remaining slots.
        super(context, notification, contentTitle, contentText, contentInfo, tickerView, number, contentIntent,
                fullScreenIntent, largeIcon, progressMax, progress, progressIndeterminate, true, false,
                Notification.PRIORITY_DEFAULT, null, false, null, null, null, false, null);
    }
}
