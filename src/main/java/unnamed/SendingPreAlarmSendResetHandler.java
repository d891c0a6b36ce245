package unnamed;

/**
 * Handles the answer to a pre-alarm sent on its own. A confirmation leads to an alarm-reset;
 * anything else ends the session.
 */
final class SendingPreAlarmSendResetHandler extends AlarmStateHandler {
    final PlatformAlarmingStateEngine engine;

    protected SendingPreAlarmSendResetHandler(final PlatformAlarmingStateEngine engine, final String label) {
        super(engine, label);
        this.engine = engine;
    }

    private void resetToIdle() {
        changeStage(AlarmStage.IDLE);
        requestDisconnect();
    }   // resetToIdle

    @Override
    protected StateHandlerSignal handleRequest(AlarmRequest request) {
        switch (request) {
            // Only the stage changes; the pre-alarm is not resent from here.
            case SEND_PRE_ALARM:
                // retry the pre-alarm
                changeStage(AlarmStage.SENDING_PRE_ALARM);
                break;

            case PRE_ALARM_CONFIRMED:
                // the platform accepted the pre-alarm, so send the alarm-reset
                changeStage(AlarmStage.SENDING_ALARM_RESET);
                sendResetAlarm();
                break;

            case PRE_ALARM_NOT_CONFIRMED:
                // the platform has not accepted us yet, so reset the state and disconnect
                resetToIdle();
                break;

            default:
                break;
        }
        return StateHandlerSignal.SIGNAL_NO_OP;
    }   // handleRequest

    @Override
    protected StateHandlerSignal handleCallback(final Connection connection, final WriteResult writeResult) {
        // A failed pre-alarm write ends the session, the same as an unconfirmed pre-alarm.
        if (writeResult.getId() != 1) {
            // when the pre-alarm could not be send, stop it
            resetToIdle();
        }
        return StateHandlerSignal.SIGNAL_NO_OP;
    }   // handleCallback
}
