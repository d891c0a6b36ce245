/*
 * Copies the first thirteen CompatBuilder fields, context through groupSummary, into an
 * ExtendedPayload. The factory then builds the Notification from the builder and that payload; no
 * actions or style are dispatched here.
 */
package unnamed;

import android.app.Notification;

/**
 * NotificationCompat builder
 */
class IceCreamSandwichNotificationBuilder extends LegacyNotificationBuilder {
    /**
     * {@inheritDoc}
     */
    @Override
    public Notification buildNotification(CompatBuilder compatBuilder, NotificationFactory factory) {
        ExtendedPayload payload = new ExtendedPayload(
                compatBuilder.context,
                compatBuilder.notification,
                compatBuilder.contentTitle,
                compatBuilder.contentText,
                compatBuilder.subText,
                compatBuilder.contentView,
                compatBuilder.number,
                compatBuilder.contentIntent,
                compatBuilder.deleteIntent,
                compatBuilder.largeIcon,
                compatBuilder.priority,
                compatBuilder.progress,
                compatBuilder.groupSummary);

        return factory.buildNotification(compatBuilder, payload);
    }
}
