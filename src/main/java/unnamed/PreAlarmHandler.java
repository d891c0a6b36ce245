/*
 * Alarm handler for the PRE_ALARM stage. A send request upgrades to SENDING_ALARM and writes the
 * full alarm, a reset request moves to SENDING_ALARM_RESET and writes the reset message, and
 * not-authorized is returned as a signal.
 */
package unnamed;

final class PreAlarmHandler extends AlarmStateHandler {
	final PlatformAlarmingStateEngine engine;
	
	protected PreAlarmHandler(PlatformAlarmingStateEngine engine, String alarmKey) {
		super(engine, alarmKey);
		this.engine = engine;
	}

	@Override
	protected StateHandlerSignal handleRequest(AlarmRequest request) {
		StateHandlerSignal signal = StateHandlerSignal.SIGNAL_NO_OP;
		switch (request) {
		case NOT_AUTHORIZED:
			signal = StateHandlerSignal.SIGNAL_NOT_AUTHORIZED;
			break;
		case SEND_ALARM:
			changeStage(AlarmStage.SENDING_ALARM);
			sendAlarm();
			break;
		case SEND_RESET_ALARM:
			changeStage(AlarmStage.SENDING_ALARM_RESET);
			sendResetAlarm();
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
