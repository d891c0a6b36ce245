/*
 * Receives the platform's reply to one delivery receipt sent by
 * PushRegistrationController.sendDelivered and logs the message id either way.
 */
package unnamed;

import java.util.EnumSet;

import org.json.JSONObject;

class DeliveryCallback implements ResponseListener {
	final PushRegistrationController controller;
	final String messageId;

	DeliveryCallback(PushRegistrationController controller,
					 String messageId) {
		this.controller = controller;
		this.messageId = messageId;
	}

	@Override
	public void onResponse(JSONObject result) {
		// Only a confirmed receipt lowers the shared pendingDeliveries count; after a failure the
		// count stays raised, so the next receipt reports this one as failed.
		if (result != null) {
			RuntimeController.getInstance().debug("NotificationCommunicationController", String.format("Successfully sent a notification delivery to the platform (MessageId: %s)", messageId));

			//	Opgeslagen aantal failures verlagen met het aantal geleverde notificaties
			PushRegistrationController.pendingDeliveries--;

		} else {
			RuntimeController.getInstance().debug("NotificationCommunicationController", String.format("Failed sending a notification delivery to the platform (MessageId: %s)", messageId), EnumSet.of(MessageDisplayPolicy.TOAST_SHOW_SHORT));
		}
	}
}
