/*
 * Builds an Android Notification by copying the settings of the given CompatBuilder into a
 * NotificationCompatBuilder, adding its actions and style, and then letting the factory produce
 * the final notification.
 */
package unnamed;

import android.app.Notification;

class KitKatWatchNotificationBuilder extends WearNotificationBuilder {

    @Override
    public Notification buildNotification(CompatBuilder builder,
            NotificationFactory factory) {

        NotificationCompatBuilder b = new NotificationCompatBuilder(builder.context, builder.notification, builder.contentTitle,
                builder.contentText, builder.subText, builder.contentView, builder.number,
                builder.contentIntent, builder.deleteIntent, builder.largeIcon,
                builder.priority, builder.progress, builder.groupSummary, builder.showWhen,
                builder.autoCancel, builder.ticker, builder.contentInfo, builder.localOnly,
                builder.people, builder.extras, builder.groupKey, builder.groupSummary, builder.sortKey);

        // Actions and style are added after construction and before the factory call, so the
        // object handed to the factory already holds them.
        CompatHelper.dispatchItems(b, builder.actions);
        CompatHelper.dispatchPayload(b, builder.style);

        return factory.buildNotification(builder, b);
    }

}
