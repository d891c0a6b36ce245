/*
 * Passes the Jelly Bean field set on to NotificationCompatBuilder, so callers supply only the
 * values this platform level can use and the superclass receives the rest as constants.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.RemoteViews;

/**
 * The compat builder for Jelly Bean's fields: no showWhen and no people.
 */
class BundledPayload extends NotificationCompatBuilder {
    BundledPayload(Context context, Notification notification, CharSequence contentTitle, CharSequence contentText,
                   CharSequence contentInfo, RemoteViews tickerView, int number, PendingIntent contentIntent,
                   PendingIntent fullScreenIntent, Bitmap largeIcon, int progressMax, int progress,
                   boolean progressIndeterminate, boolean useChronometer, int priority, CharSequence subText,
                   boolean localOnly, Bundle extras, String group, String sortKey, String category) {
        // Where this level has no argument, the call passes fixed values: true right after
        // progressIndeterminate, null right after localOnly and false right after group, while
        // useChronometer, priority and subText are forwarded as given.
        super(context, notification, contentTitle, contentText, contentInfo, tickerView, number, contentIntent,
                fullScreenIntent, largeIcon, progressMax, progress, progressIndeterminate, true, useChronometer,
                priority, subText, localOnly, null, extras, group, false, sortKey);
    }
}
