/*
 * Collects the CompatBuilder's fields into a BundledPayload, passes its actions and then its style
 * to CompatHelper with that payload, and lets the factory build the Notification from the builder
 * and the payload.
 */
package unnamed;

import android.app.Notification;

class BundledNotificationBuilder extends LegacyNotificationBuilder {
    @Override
    public Notification buildNotification(CompatBuilder builder, NotificationFactory factory) {
        BundledPayload payload = new BundledPayload(
                builder.context,
                builder.notification,
                builder.contentTitle,
                builder.contentText,
                builder.subText,
                builder.contentView,
                builder.number,
                builder.contentIntent,
                builder.deleteIntent,
                builder.largeIcon,
                builder.priority,
                builder.progress,
                builder.groupSummary,
                builder.autoCancel,
                builder.ticker,
                builder.contentInfo,
                builder.localOnly,
                builder.extras,
                builder.groupKey,
                builder.sortKey,
                builder.category);

        // Actions go before the style, and both go before the factory call, so the payload already
        // carries them when it is built.
        CompatHelper.dispatchItems(payload, builder.actions);
        CompatHelper.dispatchPayload(payload, builder.style);

        return factory.buildNotification(builder, payload);
    }
}
