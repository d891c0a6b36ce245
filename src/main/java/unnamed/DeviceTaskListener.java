/*
 * Session callbacks for the controller. An incoming message is decoded into a reply, the reply is
 * written back over the same session, and then a new device task request is started. Write results
 * only affect the controller's active flag.
 */
package unnamed;

/**
 * Handles the session callbacks: processes incoming device task messages and tracks write results.
 */
class DeviceTaskListener implements SessionListener {

	final PersonalAlarmingController controller;

	DeviceTaskListener(PersonalAlarmingController controller) {
		this.controller = controller;
	}

	@Override
	public void onConnectionStateChanged(Connection session, SessionState state) {
	}

	@Override
	public void onWriteResult(Connection session, WriteResult result) {
		// The result id is read as an error code. Any id other than 2, including failures, leaves
		// the flag as it was, and nothing in this listener clears it.
		int errorcode = result.getId();

		// a write result of 2 marks the controller as active
		if (errorcode == 2) {
			controller.setActive(true);
		}
	}

	@Override
	public String processMessage(Connection session, Message request) {
        RuntimeController.getInstance().info("PersonalAlarmingController", "device task message received. Processing.");
		// For a PersonalAlarmingMessageData request, decode parses the bytes with the controller's
		// codec and runs the matching handler. It returns the reply to send, or null when parsing
		// failed or no reply came back, and in that case nothing is written.
		Message responseMessage = request.decode(controller.messageCodec);

        if(responseMessage != null) {

			AlarmSettings as = (AlarmSettings)Configuration.getComponent(Component.ALARM);

			int maxNrConnectRetries = as.getMaxNrConnectRetries();
			int connectTimeout = as.getConnectTimeout();
			int maxNrSendMsgRetries = as.getMaxNrSendMsgRetries();
			int sendMsgTimeout = as.getSendMsgTimeout();

			// Connect, write and disconnect use the same AlarmSettings retries and timeouts as the
			// controller's applyDeviceTask.
			session.connect(maxNrConnectRetries, connectTimeout);
	        session.write(responseMessage, maxNrSendMsgRetries, sendMsgTimeout);
			session.disconnect();
			// The singleton is the same object as the controller field, because the private
			// constructor allows only one instance.
			PersonalAlarmingController.getInstance().retrieveDeviceTasks();
        }
        // The request name is returned whether or not a reply was sent.
        return request.getName();

	}
}
