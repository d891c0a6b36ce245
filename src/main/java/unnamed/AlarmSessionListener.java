/*
 * Feeds session events into the alarming state engine. Incoming messages are decoded and written
 * back to the connection, using retry and timeout limits from the alarm settings. Connection-state
 * changes go to the handler for the engine's current connection stage. Write results go to the
 * handler for its current alarm stage, and the signal that handler returns is then dispatched.
 */
package unnamed;

class AlarmSessionListener implements SessionListener {

    final PlatformAlarmingStateEngine engine;
    private MessageCodec codec;

    public AlarmSessionListener(final PlatformAlarmingStateEngine engine, final MessageCodec codec) {
        this.engine = engine;
        this.codec = codec;
    }   // AlarmSessionListener

    @Override
    public String processMessage(Connection connection, Message message) {
        // decode the received message with the codec and write the result back to the connection
        Message securedMessage = message.decode(codec);
        AlarmSettings alarmSettings = (AlarmSettings) Configuration.getComponent(Component.ALARM);
        int nrRetries = alarmSettings.getMaxNrSendMsgRetries();
        int timeout = alarmSettings.getSendMsgTimeout();
        // When decoding yields null nothing is written, but the received message's name is still
        // returned.
        if (securedMessage != null) {
            connection.write(securedMessage, nrRetries, timeout);
        }
        return message.getName();
    }

    @Override
    public void onConnectionStateChanged(Connection connection, SessionState connectionState) {
        ConnectionStateHandler connectionStateHandler = engine.connectionHandlers.get(engine.connectionStage);
        connectionStateHandler.handleConnectionResponse(connection, connectionState);
    }   // onConnectionStateChanged

    @Override
    public void onWriteResult(Connection connection, WriteResult writeResult) {
        StateHandlerSignal signal = StateHandlerSignal.SIGNAL_NO_OP;
        // The lock on this listener covers only the handler lookup and callback; dispatchSignal
        // runs after the lock is released.
        synchronized (this) {
            final AlarmStateHandler alarmStateHandler = engine.alarmHandlers.get(engine.alarmStage);
            signal = alarmStateHandler.handleCallback(connection, writeResult);
        }
        engine.dispatchSignal(signal);
    }   // onWriteResult
}
