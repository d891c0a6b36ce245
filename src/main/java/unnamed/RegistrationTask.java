/*
 * Registers the device for push on a background thread. It fetches a GCM token for the sender id
 * and, when it gets one, sends it to the platform as RegisterPushDevice.
 * RegistrationResponseHandler handles the reply. The success callback runs only from that reply;
 * the failure callback runs on a token error or a null reply.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.util.EnumSet;

import org.json.JSONException;
import org.json.JSONObject;

class RegistrationTask implements Runnable {
	final PushRegistrationController controller;
	final String senderId;
	final Context context;
	final Runnable failureCallback;
	final Runnable successCallback;

	RegistrationTask(PushRegistrationController controller,
					 String senderId, Context context,
					 Runnable failureCallback,
					 Runnable successCallback) {
		this.controller = controller;
		this.senderId = senderId;
		this.context = context;
		this.failureCallback = failureCallback;
		this.successCallback = successCallback;
	}

	@Override
	public void run() {
		String regid = null;
		try {
			RuntimeController.getInstance().debug("NotificationCommunicationController", String.format("Start registration for GCM [%s]", this.senderId));
			GcmRegistrar registrar = GcmRegistrar.getInstance(this.context);
			regid = registrar.getToken(this.senderId, "GCM", null);
			RuntimeController.getInstance().debug("NotificationCommunicationController", "Token retrieved");
		} catch (IOException ex) {
			// On an IOException, regid stays null, so after the failure callback the else branch
			// below also logs the failed registration.
			RuntimeController.getInstance().reportError("NotificationCommunicationController", "An error occurred while registering with GCM");

			if (this.failureCallback != null)
				this.failureCallback.run();
		}

		if (regid != null) {
			RuntimeController.getInstance().debug("NotificationCommunicationController", "Registration successful");

			try {
				JSONObject data = new JSONObject();
				data.put(MessageKeys.DEVICE_TOKEN, regid);

				// Uses the controller's retry count and delay, the same as for delivery receipts.
				CommunicationClient.getInstance().sendMessage("RegisterPushDevice",
						MessageKeys.COMMON, data, PushRegistrationController.retryCount, PushRegistrationController.retryDelayMs, new RegistrationResponseHandler(this));
			} catch (JSONException e) {
				RuntimeController.getInstance().reportError("NotificationCommunicationController", "An error occurred while trying to send GCM registration details");
			}
		} else {
			RuntimeController.getInstance().debug("NotificationCommunicationController", "Push registration failed", EnumSet.of(MessageDisplayPolicy.TOAST_SHOW_SHORT));
		}
	}
}
