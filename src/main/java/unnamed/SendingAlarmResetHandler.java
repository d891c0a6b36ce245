/*
 * Handles the stage where a reset-alarm is being sent. A pre-alarm request moves to a stage that
 * queues the pre-alarm. Confirmation, non-confirmation, or a write result whose id is not 1 all
 * end the session: the handler goes idle, requests a disconnect and returns the matching reset
 * signal.
 */
package unnamed;

final class SendingAlarmResetHandler extends AlarmStateHandler {
    final PlatformAlarmingStateEngine engine;

    protected SendingAlarmResetHandler(final PlatformAlarmingStateEngine engine, final String label) {
        super(engine, label);
        this.engine = engine;
    }

    private void resetToIdle() {
        changeStage(AlarmStage.IDLE);
        requestDisconnect();
    }   // resetToIdle

    @Override
    protected StateHandlerSignal handleRequest(AlarmRequest request) {
        StateHandlerSignal result = StateHandlerSignal.SIGNAL_NO_OP;
        switch (request) {
            case SEND_PRE_ALARM:
                // send the pre-alarm after the alarm-reset
                changeStage(AlarmStage.SENDING_ALARM_RESET_SEND_PRE_ALARM);
                break;

            // Confirmed and unconfirmed resets end the same way; only the returned signal differs.
            case RESET_ALARM_CONFIRMED:
                result = StateHandlerSignal.SIGNAL_RESET_ALARM_DELIVERED;
                resetToIdle();
                break;

            case RESET_ALARM_NOT_CONFIRMED:
                result = StateHandlerSignal.SIGNAL_RESET_ALARM_NOT_DELIVERED;
                resetToIdle();
                break;

            default:
                break;
        }
        return result;
    }   // handleRequest

    @Override
    protected StateHandlerSignal handleCallback(final Connection connection, final WriteResult writeResult) {
        StateHandlerSignal result = StateHandlerSignal.SIGNAL_NO_OP;
        // Id 1 keeps this stage and returns SIGNAL_NO_OP, leaving the outcome to a later
        // confirmation request.
        if (writeResult.getId() != 1) {
            result = StateHandlerSignal.SIGNAL_RESET_ALARM_NOT_DELIVERED;
            resetToIdle();
        }
        return result;
    }   // handleCallback
}
