package unnamed;

import android.app.Notification;

/**
 * Builds the notification of a CompatBuilder with the platform's API level.
 */
interface CompatImpl {
    Notification buildNotification(CompatBuilder data, NotificationFactory completer);
}
