/*
 * Turns the given notification fields into a Notification, handing all the work to
 * ExtendedPayload.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

/**
 * Builds a notification from Honeycomb's fields.
 */
class NotificationBuilderHelper {
    static Notification build(Context context, Notification notification, CharSequence contentTitle,
                              CharSequence contentText, CharSequence contentInfo, RemoteViews tickerView, int number,
                              PendingIntent contentIntent, PendingIntent fullScreenIntent, Bitmap largeIcon) {
        // Forwards every argument unchanged, and ExtendedPayload's build produces the result. The
        // three trailing constructor arguments are fixed at 0, 0 and false.
        return new ExtendedPayload(context, notification, contentTitle, contentText, contentInfo, tickerView, number,
                contentIntent, fullScreenIntent, largeIcon, 0, 0, false).build();
    }
}
