/*
 * Turns phone-call state changes into dimming of the notification that NotificationController is
 * currently alerting with. A ringing incoming call or a started outgoing call dims it, and a
 * hang-up, a missed call or an ended outgoing call undims it. NotificationController.initialize
 * creates this listener and registers it with the TelephonyManager. It also asks the listener
 * isCalling() to choose paused sound and the dimmed pattern for messages that arrive during a
 * call.
 */
package unnamed;

import java.util.Date;

class CallDimmingListener extends PhoneCallMonitor {
	final NotificationController controller;

	CallDimmingListener(NotificationController controller) {
		this.controller = controller;
	}

	@Override
	protected void onIncomingCall(String eventId, String phoneNumber, Date time) {
		RuntimeController.getInstance().debug("NotificationController", "Dimming notification because of an incoming call");
		this.controller.dimCurrentNotification();
	}

	@Override
	protected void onCallHungUp(String eventId, String phoneNumber, Date timeStarted, Date timeEnded) {
		RuntimeController.getInstance().debug("NotificationController", "Undimming notification because of an ended incoming call");
		controller.undimCurrentNotification();
	}

	/**
	 * Answering needs no action: the dim applied when the call rang stays in effect until the call
	 * is hung up.
	 */
	@Override
	protected void onCallAnswered(String eventId, String phoneNumber, Date timeStarted) {
	}

	@Override
	protected void onCallMissed(String eventId, String phoneNumber, Date timeStarted, Date timeEnded) {
		RuntimeController.getInstance().debug("NotificationController", "Undimming notification because of a missed call");
		controller.undimCurrentNotification();
	}

	@Override
	protected void onOutgoingCallStarted(String eventId, String phoneNumber, Date timeStarted) {
		RuntimeController.getInstance().debug("NotificationController", "Dimming notification because of an outgoing call");
		controller.dimCurrentNotification();
	}

	@Override
	protected void onOutgoingCallEnded(String eventId, String phoneNumber, Date timeStarted, Date timeEnded) {
		RuntimeController.getInstance().debug("NotificationController", "Undimming notification because of an ended outgoing call");
		controller.undimCurrentNotification();
	}
}
