package unnamed;

/**
 * A pre-alarm has been sent and an alarm follows it. Once the pre-alarm is answered, confirmed or
 * not, the alarm is sent.
 */
final class PreAlarmResetSendState extends AlarmStateHandler {
    final PlatformAlarmingStateEngine engine;

    protected PreAlarmResetSendState(final PlatformAlarmingStateEngine engine, final String label) {
        super(engine, label);
        this.engine = engine;
    }

    @Override
    protected AlarmSignal2 handleRequest(AlarmRequest request) {
        AlarmSignal2 result = AlarmSignal2.SIGNAL_NO_OP;
        switch (request) {
            case NOT_AUTHORIZED:
                result = AlarmSignal2.SIGNAL_NOT_AUTHORIZED;
                break;

            // This only changes the stage; nothing is sent from here.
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
    protected AlarmSignal2 handleCallback(final Connection connection, final WriteResult writeResult) {
        // A failed pre-alarm write does not stop the alarm; it is sent anyway.
        if (writeResult.getId() != 1) {
            // when the pre-alarm could not be send, send the alarm...
            changeStage(AlarmStage.SENDING_ALARM);
            sendAlarm();
        }
        return AlarmSignal2.SIGNAL_NO_OP;
    }   // handleCallback
}
