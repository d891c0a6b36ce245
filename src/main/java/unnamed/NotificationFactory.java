/*
 * Produces a Notification by returning what the given target's build call yields.
 */
package unnamed;

import android.app.Notification;

public class NotificationFactory {

	/**
	 * Protected, so instances come from subclasses or this package.
	 */
	protected NotificationFactory() {
	}

	public Notification buildNotification(CompatBuilder builder, DispatchTarget target) {
        return target.build();
	}

}
