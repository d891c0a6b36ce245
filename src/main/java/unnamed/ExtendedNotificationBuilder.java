/*
 * Builds a notification through NotificationCompatBuilder, instead of the parent's
 * setLatestEventInfo path, and then lets a NotificationFactory finish it.
 */
package unnamed;

import android.app.Notification;

class ExtendedNotificationBuilder extends LegacyNotificationBuilder {
    ExtendedNotificationBuilder() {
    }
    
    /**
     * Copies every CompatBuilder field into a CompatNotificationBuilder and leaves the final
     * build to the completer.
     */
    @Override
    public Notification buildNotification(CompatBuilder data, NotificationFactory completer) {
        // Unlike the parent, this path leaves data.notification unchanged and only passes it to
        // the builder as one constructor argument.
        final NotificationCompatBuilder builder = new NotificationCompatBuilder(data.context, data.notification, data.contentTitle, data.contentText, data.subText, data.contentView, data.number, data.contentIntent, data.deleteIntent, data.largeIcon, data.priority, data.progress, data.groupSummary, data.showWhen, data.autoCancel, data.ticker, data.contentInfo, data.localOnly, data.people, data.extras, data.groupKey, data.groupSummary, data.sortKey);
        // Actions and style are applied to the builder before the completer receives it.
        CompatHelper.dispatchItems(builder, data.actions);
        CompatHelper.dispatchPayload(builder, data.style);
        return completer.buildNotification(data, builder);
    }
}
