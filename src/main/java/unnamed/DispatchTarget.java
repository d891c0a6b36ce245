package unnamed;

import android.app.Notification;

/**
 * A platform builder that styles are applied to before it is built.
 */
interface DispatchTarget {
    Notification.Builder getBuilder();

    Notification build();
}
