/*
 * Handles the alarm-sending stage of the engine's state machine. A reset request moves to a stage
 * that queues the reset, confirmation moves to ALARM, and a missing confirmation or a rejection
 * goes back to IDLE. Each outcome returns a signal for the engine to dispatch. A write callback
 * whose id is not 1 also goes idle and requests a disconnect.
 */
package unnamed;

final class SendingAlarmHandler extends AlarmStateHandler {
    final PlatformAlarmingStateEngine engine;

    protected SendingAlarmHandler(final PlatformAlarmingStateEngine engine, final String label) {
        super(engine, label);
        this.engine = engine;
    }

    /**
     * Shared exit for undelivered alarms: return to IDLE, then ask for the connection to be
     * dropped.
     */
    private void resetToIdle() {
        changeStage(AlarmStage.IDLE);
        requestDisconnect();
    }   // resetToIdle

    @Override
    protected StateHandlerSignal handleRequest(AlarmRequest request) {
        StateHandlerSignal result = StateHandlerSignal.SIGNAL_NO_OP;

        switch (request) {
            case SEND_RESET_ALARM:
                // send a reset-alarm
                changeStage(AlarmStage.SENDING_ALARM_SEND_RESET);
                break;

            // The stage is left unchanged; only the signal is returned.
            case NOT_AUTHORIZED:
                result = StateHandlerSignal.SIGNAL_NOT_AUTHORIZED;
                break;

            case ALARM_CONFIRMED:
                // the platform is now alarming
                changeStage(AlarmStage.ALARM);
                result = StateHandlerSignal.SIGNAL_ALARM_DELIVERED;
                // Besides returning SIGNAL_ALARM_DELIVERED, the handler also calls the inherited
                // broadcastNotAuthorized.
                broadcastNotAuthorized();
                break;

            case ALARM_NOT_CONFIRMED:
                // the platform did not confirm the alarm, go back to idle
                result = StateHandlerSignal.SIGNAL_ALARM_NOT_DELIVERED;
                resetToIdle();
                break;

            case ALARM_REJECTED:
                result = StateHandlerSignal.SIGNAL_ALARM_REJECTED;
                // Unlike ALARM_NOT_CONFIRMED, a rejection goes idle without requesting a
                // disconnect.
                changeStage(AlarmStage.IDLE);
                break;

            default:
                break;
        }
        return result;
    }   // handleRequest

    @Override
    protected StateHandlerSignal handleCallback(final Connection connection, final WriteResult writeResult) {
        StateHandlerSignal result = StateHandlerSignal.SIGNAL_NO_OP;

        // Any id other than 1 is handled like ALARM_NOT_CONFIRMED. Id 1 keeps this stage and
        // returns SIGNAL_NO_OP.
        if (writeResult.getId() != 1) {
            result = StateHandlerSignal.SIGNAL_ALARM_NOT_DELIVERED;
            resetToIdle();
        }

        return result;
    }   // handleCallback
}
