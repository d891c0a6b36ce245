/*
 * Fills the builder's own Notification through setLatestEventInfo, then hands it with the content
 * fields and both intents to NotificationHelper.build and returns that result.
 */
package unnamed;

import android.app.Notification;

/**
 * NotificationCompat builder
 */
class GingerbreadNotificationBuilder extends LegacyNotificationBuilder {
    /**
     * {@inheritDoc}
     */
    @Override
    public Notification buildNotification(CompatBuilder compatBuilder, NotificationFactory factory) {
        // This is the builder's own Notification object, so the call below changes it for the
        // builder too.
        Notification shared = compatBuilder.notification;

        // This sets the content fields on the shared notification itself, before it is passed on.
        shared.setLatestEventInfo(compatBuilder.context, compatBuilder.contentTitle, compatBuilder.contentText, compatBuilder.contentIntent);

        Notification notification = NotificationHelper.build(
                shared,
                compatBuilder.context,
                compatBuilder.contentTitle,
                compatBuilder.contentText,
                compatBuilder.contentIntent,
                compatBuilder.deleteIntent);

        // Any positive ticker value adds FLAG_HIGH_PRIORITY; the OR keeps every flag already set.
        if (compatBuilder.ticker > 0) notification.flags |= Notification.FLAG_HIGH_PRIORITY;

        return notification;
    }
}
