/*
 * Handles a pre-alarm in flight with an alarm queued behind it. Once the pre-alarm is answered
 * either way, or its write fails, the stage becomes SENDING_ALARM and the alarm is sent. A
 * reset-alarm request drops the queued alarm by falling back to SENDING_PRE_ALARM.
 */
package unnamed;

final class SendingPreAlarmSendAlarmHandler extends AlarmStateHandler {
    final PlatformAlarmingStateEngine engine;

    protected SendingPreAlarmSendAlarmHandler(final PlatformAlarmingStateEngine engine, final String label) {
        super(engine, label);
        this.engine = engine;
    }

    @Override
    protected StateHandlerSignal handleRequest(AlarmRequest request) {
        StateHandlerSignal result = StateHandlerSignal.SIGNAL_NO_OP;
        switch (request) {
            case NOT_AUTHORIZED:
                result = StateHandlerSignal.SIGNAL_NOT_AUTHORIZED;
                break;

            case SEND_RESET_ALARM:
                // continue with sending the pre-alarm
                changeStage(AlarmStage.SENDING_PRE_ALARM);
                break;

            case PRE_ALARM_CONFIRMED:
            case PRE_ALARM_NOT_CONFIRMED:
                // send an alarm
                changeStage(AlarmStage.SENDING_ALARM);
                sendAlarm();
                break;

            default:
                break;
        }
        return result;
    }   // handleRequest

    @Override
    protected StateHandlerSignal handleCallback(final Connection connection, final WriteResult writeResult) {
        // A write result id other than 1 is handled like an answered pre-alarm, so the queued
        // alarm is still sent.
        if (writeResult.getId() != 1) {
            // when the pre-alarm could not be send, send the alarm...
            changeStage(AlarmStage.SENDING_ALARM);
            sendAlarm();
        }
        return StateHandlerSignal.SIGNAL_NO_OP;
    }   // handleCallback
}
