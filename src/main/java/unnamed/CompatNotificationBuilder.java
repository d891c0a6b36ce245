/*
 * Produces the Notification in one call to NotificationBuilderHelper.build with ten CompatBuilder
 * fields, context through largeIcon; no payload is created and no actions or style are dispatched.
 */
package unnamed;

import android.app.Notification;

/**
 * NotificationCompat builder
 */
class CompatNotificationBuilder extends LegacyNotificationBuilder {
    /**
     * {@inheritDoc}
     */
    @Override
    public Notification buildNotification(CompatBuilder compatBuilder, NotificationFactory factory) {
        return NotificationBuilderHelper.build(
                compatBuilder.context,
                compatBuilder.notification,
                compatBuilder.contentTitle,
                compatBuilder.contentText,
                compatBuilder.subText,
                compatBuilder.contentView,
                compatBuilder.number,
                compatBuilder.contentIntent,
                compatBuilder.deleteIntent,
                compatBuilder.largeIcon);
    }
}
