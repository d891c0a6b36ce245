/*
 * Sends push registration and delivery receipts to the platform. registerPush runs a
 * RegistrationTask on its own named thread. sendDelivered posts a PushMessageDelivered message
 * whose reply DeliveryCallback handles. Both use the retry count and delay held here.
 */
package unnamed;

import android.content.Context;

import java.util.EnumSet;

import org.json.JSONException;
import org.json.JSONObject;

public class PushRegistrationController {
	private static volatile PushRegistrationController instance;
	final static Integer retryCount = 10;
	final static Integer retryDelayMs = 500;

	public static PushRegistrationController getInstance() {
		if (PushRegistrationController.instance == null)
			PushRegistrationController.instance = new PushRegistrationController();
		return PushRegistrationController.instance;
	}

	/**
	 * Counts receipts sent but not yet confirmed. Each new receipt reports the current value as
	 * Failed and then raises it, and DeliveryCallback lowers it on success. With 2 unconfirmed,
	 * the next receipt sends Failed 2 and the count becomes 3.
	 */
	volatile static int pendingDeliveries = 0;

	private JSONObject buildDeliveryJson(String messageId, int failures) throws JSONException
	{
		JSONObject data = new JSONObject();
		data.put(MessageKeys.MESSAGE_ID, messageId);
		data.put("Failed", failures);

		return data;
	}

	public void registerPush(Context context, CommunicationManager comm, Runnable successCallback, Runnable failureCallback) {
		String senderId = comm.getStoredValue();
		// Only an empty stored sender id skips registration, with a warning toast.
		if (!"".equals(senderId)) {
			Thread t = new Thread(new RegistrationTask(this, senderId, context, failureCallback, successCallback));
			t.setName(String.format("%s.register", "NotificationCommunicationController"));
			t.start();
		} else {
			RuntimeController.getInstance().warn("NotificationCommunicationController", "GCM registration skipped, no SenderId in SharedPreferences.", EnumSet.of(MessageDisplayPolicy.TOAST_SHOW_SHORT));
		}
	}

	public void sendDelivered(String messageId) {
		try {
			RuntimeController.getInstance().debug("NotificationCommunicationController", String.format("Sending 'Delivered' message (MessageId: %s)", messageId));
			JSONObject data = buildDeliveryJson(messageId, pendingDeliveries);
			pendingDeliveries++;
			CommunicationClient.getInstance().sendMessage("PushMessageDelivered",
					MessageKeys.COMMON,
					data, retryCount, retryDelayMs,
					new DeliveryCallback(this, messageId));
		} catch (JSONException e) {
			RuntimeController.getInstance().error("NotificationCommunicationController", "Error while serializing notification delivery json", e);
		}
	}
}
