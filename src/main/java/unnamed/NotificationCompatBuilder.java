/*
 * Adapts a prepared set of notification values to a platform Notification.Builder. The constructor
 * copies the values onto the builder at once, handle adds one action per NotificationEvent, and
 * build attaches the extras and produces the Notification. The extras live in a separate Bundle
 * and are applied only in build, so build comes after every handle call. getBuilder hands out that
 * same builder for further settings.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.RemoteViews;

import java.util.ArrayList;

public class NotificationCompatBuilder implements NotificationCallback, DispatchTarget {
    private Notification.Builder builder;
    /**
     * Owned copy of the caller's extras, plus the people list when one is given.
     */
    private Bundle extras;

    public NotificationCompatBuilder(
            Context context,
            Notification notification,
            CharSequence contentTitle,
            CharSequence contentText,
            CharSequence contentInfo,
            RemoteViews tickerView,
            int number,
            PendingIntent contentIntent,
            PendingIntent fullScreenIntent,
            Bitmap largeIcon,
            int progressMax,
            int progress,
            boolean progressIndeterminate,
            boolean showWhen,
            boolean useChronometer,
            int priority,
            CharSequence subText,
            boolean localOnly,
            ArrayList<String> people,
            Bundle extras,
            String group,
            boolean groupSummary,
            String sortKey) {

        // Sound, vibration, lights, icon, defaults, the delete intent and the ongoing, alert-once
        // and auto-cancel switches come from the template notification; each switch is true when
        // its bit is set in notification.flags. The full-screen intent's high-priority argument
        // follows FLAG_HIGH_PRIORITY in the same way.
        builder = new Notification.Builder(context)
                .setWhen(notification.when)
                .setShowWhen(showWhen)
                .setSmallIcon(notification.icon, notification.iconLevel)
                .setContent(notification.contentView)
                .setTicker(notification.tickerText, tickerView)
                .setSound(notification.sound, notification.audioStreamType)
                .setVibrate(notification.vibrate)
                .setLights(notification.ledARGB, notification.ledOnMS, notification.ledOffMS)
                .setOngoing((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0)
                .setOnlyAlertOnce((notification.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0)
                .setAutoCancel((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0)
                .setDefaults(notification.defaults)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setSubText(subText)
                .setContentInfo(contentInfo)
                .setContentIntent(contentIntent)
                .setDeleteIntent(notification.deleteIntent)
                .setFullScreenIntent(fullScreenIntent, (notification.flags & Notification.FLAG_HIGH_PRIORITY) != 0)
                .setLargeIcon(largeIcon)
                .setNumber(number)
                .setUsesChronometer(useChronometer)
                .setPriority(priority)
                .setProgress(progressMax, progress, progressIndeterminate)
                .setLocalOnly(localOnly)
                .setGroup(group)
                .setGroupSummary(groupSummary)
                .setSortKey(sortKey);

        // putAll copies the caller's entries, so adding the people entry below leaves the caller's
        // Bundle unchanged.
        this.extras = new Bundle();

        if (extras != null) this.extras.putAll(extras);

        // A null or empty list adds nothing; otherwise it is stored as a String array and replaces
        // any people entry from the copied extras.
        if (people != null && !people.isEmpty()) {
            this.extras.putStringArray(Notification.EXTRA_PEOPLE, people.toArray(new String[people.size()]));
        }
    }

    @Override
    public Notification.Builder getBuilder() {
        return this.builder;
    }

    @Override
    public void handle(NotificationEvent event) {
        NotificationActionBuilder.addAction(builder, event);
    }

    @Override
    public Notification build() {
        this.builder.setExtras(extras);

        return builder.build();
    }
}
