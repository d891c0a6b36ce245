/*
 * Builds through a NotificationCompatBuilder payload made from the CompatBuilder's fields, in
 * place of the BundledPayload its parent uses. The builder's actions and then its style go to
 * CompatHelper with that payload, and the factory builds the result from the builder and the
 * payload.
 */
package unnamed;

import android.app.Notification;

class WearNotificationBuilder extends BundledNotificationBuilder {
    @Override
    public Notification buildNotification(CompatBuilder builder, NotificationFactory factory) {
        NotificationCompatBuilder payload = new NotificationCompatBuilder(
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
                builder.showWhen,
                builder.autoCancel,
                builder.ticker,
                builder.contentInfo,
                builder.localOnly,
                builder.people,
                builder.extras,
                builder.groupKey,
                builder.groupSummary,
                builder.sortKey);

        // Runs before the factory call, so actions and style are already on the payload when it is
        // built.
        CompatHelper.dispatchItems(payload, builder.actions);
        CompatHelper.dispatchPayload(payload, builder.style);

        return factory.buildNotification(builder, payload);
    }
}
