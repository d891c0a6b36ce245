/*
 * Handles requests while the engine is in the ALARM stage. A reset request moves to
 * SENDING_ALARM_RESET and sends the reset, a reset confirmation returns to IDLE and reports
 * delivery, and every other request is ignored.
 */
package unnamed;

final class AlarmHandler extends AlarmStateHandler {
	final PlatformAlarmingStateEngine engine;
	
	protected AlarmHandler(PlatformAlarmingStateEngine engine, String alarmKey) {
		super(engine, alarmKey);
		this.engine = engine;
	}

	@Override
	protected StateHandlerSignal handleRequest(AlarmRequest request) {
		StateHandlerSignal signal = StateHandlerSignal.SIGNAL_NO_OP;
		switch (request) {
		case SEND_RESET_ALARM:
			changeStage(AlarmStage.SENDING_ALARM_RESET);
			sendResetAlarm();
			// Alarm location is stopped as soon as the reset is sent, and again on confirmation.
			stopAlarmLocation();
			break;
		case RESET_ALARM_CONFIRMED:
			changeStage(AlarmStage.IDLE);
			stopAlarmLocation();
			signal = StateHandlerSignal.SIGNAL_RESET_ALARM_DELIVERED;
			break;
		default:
			// Ignore
		}
		
		return signal;
	}

	@Override
	protected StateHandlerSignal handleCallback(Connection connection, WriteResult result) {
		// A write callback in this stage is treated as a program error.
		throw new RuntimeException("Unexpected callback");
	}
}
