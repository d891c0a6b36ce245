/*
 * Adapts the shorter argument list to NotificationBuilderHelper.build and fills in the parameters
 * it lacks.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

/**
 * Builds a notification from Gingerbread's fields.
 */
class NotificationHelper {
    static Notification build(Notification notification, Context context, CharSequence contentTitle,
                              CharSequence contentText, PendingIntent contentIntent, PendingIntent fullScreenIntent) {
        // Content info, ticker view and large icon are passed as null and number as 0. Context and
        // notification change places in the argument order.
        return NotificationBuilderHelper.build(context, notification, contentTitle, contentText, null, null, 0,
                contentIntent, fullScreenIntent, null);
    }
}
