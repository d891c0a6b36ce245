package unnamed;

import android.app.Notification;

/**
 * NotificationCompat builder
 */
class LegacyNotificationBuilder2 extends LegacyNotificationBuilder {
    /**
     * {@inheritDoc}
     */
    @Override
    public Notification buildNotification(NotificationBuilder2 compatBuilder, NotificationFactory factory) {
        Notification notification2 = compatBuilder.notification2;

        // This sets the content fields on the shared notification2 itself, before it is passed on.
        notification2.setLatestEventInfo(compatBuilder.context, compatBuilder.contentTitle, compatBuilder.contentText, compatBuilder.contentIntent);

        Notification notification = NotificationHelper.build(
                notification2,
                compatBuilder.context,
                compatBuilder.contentTitle,
                compatBuilder.contentText,
                compatBuilder.contentIntent,
                compatBuilder.deleteIntent);

        // A positive ticker value marks the result high priority. Zero or a negative value leaves
        // the flags as they are.
        if (compatBuilder.ticker > 0) notification.flags |= Notification.FLAG_HIGH_PRIORITY;

        return notification;
    }
}
