package unnamed;

import android.app.Notification;

class ExtendedNotificationBuilder extends NotificationBuilderBase {
    ExtendedNotificationBuilder() {
    }
    
    /**
     * Copies every NotificationData field into a CompatNotificationBuilder and leaves the final
     * build to the completer.
     */
    @Override
    public Notification buildNotification(NotificationData data, NotificationCompleter completer) {
        final CompatNotificationBuilder builder = new CompatNotificationBuilder(data.context, data.notification2, data.contentTitle, data.contentText, data.subText, data.contentView, data.number, data.contentIntent, data.deleteIntent, data.largeIcon, data.priority, data.progress, data.groupSummary, data.showWhen, data.autoCancel, data.ticker, data.contentInfo, data.localOnly, data.channelId, data.people, data.extras, data.color, data.visibility, data.notification, data.groupKey, data.sortKey, data.category);
        // Actions and style go onto the builder before the completer receives it.
        NotificationUtils.addActions(builder, data.actions);
        NotificationUtils.addStyle(builder, data.style);
        return completer.buildNotification(data, builder);
    }
}
