/*
 * Turns the platform's reply to RegisterPushDevice into the task's callbacks. A null reply runs
 * the failure callback and any other reply runs the success callback, each only when given.
 */
package unnamed;

import java.util.EnumSet;

import org.json.JSONObject;

class RegistrationResponseHandler implements ResponseListener {
	final RegistrationTask task;

	RegistrationResponseHandler(RegistrationTask task) {
		this.task = task;
	}

	@Override
	public void onResponse(JSONObject response) {
		if (response == null) {
			RuntimeController.getInstance().debug("NotificationCommunicationController", "Push registration failed to be sent to the platform", EnumSet.of(MessageDisplayPolicy.TOAST_SHOW_SHORT));
			if (this.task.failureCallback != null)
				this.task.failureCallback.run();
		} else {
			RuntimeController.getInstance().debug("NotificationCommunicationController", "Push registration sent successfully", EnumSet.of(MessageDisplayPolicy.TOAST_SHOW_SHORT));
			if (this.task.successCallback != null)
				this.task.successCallback.run();
		}
	}
}
