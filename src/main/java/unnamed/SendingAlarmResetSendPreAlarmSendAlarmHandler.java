/*
 * Alarm handler for a reset still being sent while a pre-alarm and an alarm are queued behind it.
 * Once the reset settles, whether confirmed, not confirmed, or its write failed, the handler
 * reports the reset outcome and moves to SENDING_PRE_ALARM_SEND_ALARM, sending the pre-alarm. A
 * new reset request drops the queue by returning to SENDING_ALARM_RESET without writing again.
 */
package unnamed;

final class SendingAlarmResetSendPreAlarmSendAlarmHandler extends AlarmStateHandler {
	final PlatformAlarmingStateEngine engine;
	
	protected SendingAlarmResetSendPreAlarmSendAlarmHandler(PlatformAlarmingStateEngine engine, String alarmKey) {
		super(engine, alarmKey);
		this.engine = engine;
	}

	/**
	 * Common exit for all three settle paths; the stage changes before the pre-alarm is written.
	 */
	private void enterSendingPreAlarmSendAlarm() {
		changeStage(AlarmStage.SENDING_PRE_ALARM_SEND_ALARM);
		sendPreAlarm();
	}
	
	@Override
	protected StateHandlerSignal handleRequest(AlarmRequest request) {
		StateHandlerSignal signal = StateHandlerSignal.SIGNAL_NO_OP;
		switch (request) {
		case NOT_AUTHORIZED:
			signal = StateHandlerSignal.SIGNAL_NOT_AUTHORIZED;
			break;
		case SEND_RESET_ALARM:
			changeStage(AlarmStage.SENDING_ALARM_RESET);
			break;
		case RESET_ALARM_CONFIRMED:
			signal = StateHandlerSignal.SIGNAL_RESET_ALARM_DELIVERED;
			enterSendingPreAlarmSendAlarm();
			break;
		case RESET_ALARM_NOT_CONFIRMED:
			signal = StateHandlerSignal.SIGNAL_RESET_ALARM_NOT_DELIVERED;
			enterSendingPreAlarmSendAlarm();
			break;
		default:
			// Ignore
		}
		
		return signal;
	}

	@Override
	protected StateHandlerSignal handleCallback(Connection connection, WriteResult result) {
		StateHandlerSignal signal = StateHandlerSignal.SIGNAL_NO_OP;
		// Example: a write result id of 1 returns SIGNAL_NO_OP and keeps waiting, while any other
		// id counts as an undelivered reset and starts the queued pre-alarm.
		if (result.getId() != 1) {
			signal = StateHandlerSignal.SIGNAL_RESET_ALARM_NOT_DELIVERED;
			enterSendingPreAlarmSendAlarm();
		}
		
		return signal;
	}
}
