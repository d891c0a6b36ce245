/*
 * A started service that turns a push intent into a NotificationMessage and hands it to
 * NotificationController, on the thread that calls onStartCommand.
 */
package unnamed;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushNotificationService extends BaseService {

	public PushNotificationService() {
	}

	private void handleIntent(Intent intent) {
		RuntimeController.getInstance().debug("NotificationService", "Handle notification intent received");

		// Throws IllegalArgumentException when the intent has no extras.
		NotificationMessage notification = new NotificationMessage(intent);

		NotificationController.getInstance().handleNotification(notification);
	}

	/**
	 * Binding is not supported; the service is only started.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		RuntimeController.getInstance().debug("NotificationService", "Creating Notification Service");
	}

	@Override
	public void onDestroy() {
		RuntimeController.getInstance().debug("NotificationService", "Destroying Notification Service");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		RuntimeController.getInstance().debug("NotificationService", "Starting Notification Service");
		String action = null;
		if (intent != null)
			action = intent.getAction();

		// Een notificatie wordt alleen afgehandeld bij een intent met de actie HandleNotification.
		if (action != null) {
			if (action.equals("HandleNotification")) {
				this.handleIntent(intent);
			}
		}
		RuntimeController.getInstance().debug("NotificationService", "Started Notification Service");
		// START_STICKY lets the system restart the service after it is killed, possibly with a
		// null intent, which the null check above allows for.
		return Service.START_STICKY;
	}
}
