/*
 * Alarm handler for the IDLE stage. A pre-alarm request moves to SENDING_PRE_ALARM, asks for a
 * connection and sends the pre-alarm, a not-authorized request is returned as a signal, and all
 * others are ignored.
 */
package unnamed;

final class IdleHandler extends AlarmStateHandler {
	final PlatformAlarmingStateEngine engine;
	
	protected IdleHandler(PlatformAlarmingStateEngine engine, String alarmKey) {
		super(engine, alarmKey);
		this.engine = engine;
	}

	@Override
	protected StateHandlerSignal handleRequest(AlarmRequest request) {
		StateHandlerSignal signal = StateHandlerSignal.SIGNAL_NO_OP;
		switch (request) {
		case SEND_PRE_ALARM:
			changeStage(AlarmStage.SENDING_PRE_ALARM);
			// The pre-alarm write follows the connect request at once, without waiting for the
			// connection stage to reach CONNECTED.
			requestConnect();
			sendPreAlarm();
			break;
		case NOT_AUTHORIZED:
			signal = StateHandlerSignal.SIGNAL_NOT_AUTHORIZED;
			break;
		default:
			// Ignore
		}
		
		return signal;
	}

	@Override
	protected StateHandlerSignal handleCallback(Connection connection, WriteResult result) {
		throw new RuntimeException("Unexpected callback");
	}
}
