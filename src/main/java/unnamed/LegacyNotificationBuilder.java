package unnamed;

import android.app.Notification;

class LegacyNotificationBuilder implements CompatImpl {
    LegacyNotificationBuilder() {
    }
    
    @Override
    public Notification buildNotification(CompatBuilder data, NotificationFactory completer) {
        // Changes and returns data.notification itself; no new Notification is built.
        final Notification notification = data.notification;
        notification.setLatestEventInfo(data.context, data.contentTitle, data.contentText, data.contentIntent);
        // A positive ticker ORs FLAG_HIGH_PRIORITY into the existing flags, keeping the others.
        if (data.ticker > 0) {
            notification.flags |= Notification.FLAG_HIGH_PRIORITY;
        }
        return notification;
    }
}
