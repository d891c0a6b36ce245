package unnamed;

import android.app.Notification;

class LegacyNotificationBuilder implements CompatImpl {
    LegacyNotificationBuilder() {
    }
    
    @Override
    public Notification buildNotification(NotificationBuilder2 data, NotificationFactory completer) {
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
