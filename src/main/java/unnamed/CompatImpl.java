package unnamed;

import android.app.Notification;

/**
 * Builds the notification of a NotificationBuilder2 with the platform's API level.
 */
interface CompatImpl {
    Notification buildNotification(NotificationBuilder2 data, NotificationFactory completer);
}
