/*
 * Handles the stage where a pre-alarm is being sent. An alarm or reset-alarm request arriving
 * meanwhile moves to a combined stage that records it. The pre-alarm outcome, confirmed or not, or
 * a write result with an id other than 1, moves the stage to PRE_ALARM.
 */
package unnamed;

final class SendingPreAlarmHandler extends AlarmStateHandler {
    final PlatformAlarmingStateEngine engine;

    protected SendingPreAlarmHandler(final PlatformAlarmingStateEngine engine, final String label) {
        super(engine, label);
        this.engine = engine;
    }

    @Override
    protected StateHandlerSignal handleRequest(AlarmRequest request) {
        StateHandlerSignal result = StateHandlerSignal.SIGNAL_NO_OP;

        switch (request) {
            // Only this case returns a signal other than NO_OP, and it leaves the stage unchanged.
            case NOT_AUTHORIZED:
                // not authorized -> do nothing
                result = StateHandlerSignal.SIGNAL_NOT_AUTHORIZED;
                break;

            case SEND_ALARM:
                // ok, then we need to send an alarm
                changeStage(AlarmStage.SENDING_PRE_ALARM_SEND_ALARM);
                break;

            case SEND_RESET_ALARM:
                // ok, then we need to send an reset-alarm
                changeStage(AlarmStage.SENDING_PRE_ALARM_SEND_RESET);
                break;

            // Confirmation makes no difference here; both outcomes land in PRE_ALARM with no
            // signal and no disconnect.
            case PRE_ALARM_CONFIRMED:
            case PRE_ALARM_NOT_CONFIRMED:
                changeStage(AlarmStage.PRE_ALARM);
                break;

            default:
                break;
        }
        return result;
    }

    @Override
    protected StateHandlerSignal handleCallback(final Connection connection, final WriteResult writeResult) {
        if (writeResult.getId() != 1) {
            changeStage(AlarmStage.PRE_ALARM);
        }
        return StateHandlerSignal.SIGNAL_NO_OP;
    }   // handleCallback
}
