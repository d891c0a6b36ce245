package unnamed;

import android.app.Notification;

class LegacyNotificationBuilder implements NotificationBuilder {
    LegacyNotificationBuilder() {
    }
    
    @Override
    public Notification buildNotification(NotificationData data, NotificationCompleter completer) {
        // Changes and returns data.notification2 itself; no new Notification is built.
        final Notification notification = data.notification2;
        notification.setLatestEventInfo(data.context, data.contentTitle, data.contentText, data.contentIntent);
        // A positive ticker ORs 0x80 into the existing flags, keeping the others.
        if (data.ticker > 0) {
            final Notification notification2 = notification;
            notification2.flags |= 0x80;
        }
        return notification;
    }
}
