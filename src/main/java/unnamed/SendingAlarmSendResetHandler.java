package unnamed;

/**
 * While an alarm is being sent, a requested reset-alarm waits. Once the alarm is answered either
 * way, the reset-alarm is sent.
 */
final class SendingAlarmSendResetHandler extends AlarmStateHandler {
    final PlatformAlarmingStateEngine engine;

    protected SendingAlarmSendResetHandler(final PlatformAlarmingStateEngine engine, final String label) {
        super(engine, label);
        this.engine = engine;
    }

    private void resendResetAlarm() {
        changeStage(AlarmStage.SENDING_ALARM_RESET);
        sendResetAlarm();
    }   // resendResetAlarm

    @Override
    protected StateHandlerSignal handleRequest(AlarmRequest request) {
        switch (request) {
            case SEND_ALARM:
                // retry sending as soon as possible...
                changeStage(AlarmStage.SENDING_ALARM);
                break;

            case ALARM_CONFIRMED:
            case ALARM_NOT_CONFIRMED:
                // resend an reset-alarm
                resendResetAlarm();
                break;

            default:
                break;
        }

        // This stage never reports a signal, whatever the request.
        return StateHandlerSignal.SIGNAL_NO_OP;
    }   // handleRequest

    @Override
    protected StateHandlerSignal handleCallback(final Connection connection, final WriteResult writeResult) {
        // A failed write goes straight to resending the reset-alarm, with no retry limit here.
        if (writeResult.getId() != 1) {
            // write failed, the reset-alarm couldn't be send, so send as soon as possible again...
            resendResetAlarm();
        }
        return StateHandlerSignal.SIGNAL_NO_OP;
    }   // handleCallback
}
