package unnamed;

/**
 * Handles an alarm-reset sent between a pre-alarm and a later request. Every answer to the reset,
 * confirmed or not, leads back to sending the pre-alarm again.
 */
final class SendingAlarmResetSendPreAlarmHandler extends AlarmStateHandler {
    final PlatformAlarmingStateEngine engine;

    protected SendingAlarmResetSendPreAlarmHandler(final PlatformAlarmingStateEngine engine, final String label) {
        super(engine, label);
        this.engine = engine;
    }

    /**
     * The stage changes before the send, so the result of this write is handled in the pre-alarm
     * sending stage.
     */
    private void retryPreAlarm() {
        changeStage(AlarmStage.SENDING_PRE_ALARM);
        sendPreAlarm();
    }   // retryPreAlarm

    @Override
    protected StateHandlerSignal handleRequest(AlarmRequest request) {
        StateHandlerSignal result = StateHandlerSignal.SIGNAL_NO_OP;
        switch (request) {
            case SEND_ALARM:
                // the alarm-reset got send during the send of an alarm-reset beteen the pre-alarm and alarm
                changeStage(AlarmStage.SENDING_ALARM_RESET_SEND_PRE_ALARM_SEND_ALARM);
                break;

            case SEND_RESET_ALARM:
                // the alarm-reset got send during the send of an alarm-reset between the pre-alarm and another alarm-reset
                changeStage(AlarmStage.SENDING_ALARM_RESET);
                break;

            case RESET_ALARM_CONFIRMED:
                result = StateHandlerSignal.SIGNAL_RESET_ALARM_DELIVERED;
                retryPreAlarm();
                break;

            case RESET_ALARM_NOT_CONFIRMED:
                result = StateHandlerSignal.SIGNAL_RESET_ALARM_NOT_DELIVERED;
                retryPreAlarm();
                break;

            default:
                break;
        }
        return result;
    }   // handleRequest

    @Override
    protected StateHandlerSignal handleCallback(final Connection connection, final WriteResult writeResult) {
        StateHandlerSignal result = StateHandlerSignal.SIGNAL_NO_OP;
        // Any result code other than 1 counts as a failed write. A failed reset is reported as
        // undelivered, then the pre-alarm is retried.
        if (writeResult.getId() != 1) {
            // when the reset message could not be send,
            // retry the pre-alarm
            result = StateHandlerSignal.SIGNAL_RESET_ALARM_NOT_DELIVERED;
            retryPreAlarm();
        }
        return result;
    }   // handleCallback
}
