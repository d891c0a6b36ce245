/*
 * Base class for the connection stage handlers, which react to connect or disconnect requests and
 * to session state responses by rewriting the engine's connection stage. It supplies the two
 * connection operations they share; the connect retry count and timeout are read from the alarm
 * settings.
 */
package unnamed;

abstract class ConnectionStateHandler {
	final PlatformAlarmingStateEngine engine;
	
	protected ConnectionStateHandler(PlatformAlarmingStateEngine engine) {
		this.engine = engine;
	}
	
	protected void requestConnection() {
		AlarmSettings alarmSettings = (AlarmSettings)Configuration.getComponent(Component.ALARM);
		int connectRetries = alarmSettings.getMaxNrConnectRetries();
		int connectTimeout = alarmSettings.getConnectTimeout();
		engine.alarmService.connect(connectRetries, connectTimeout);
	}
	
	abstract void handleConnectionRequest(ConnectionRequest request);
	abstract void handleConnectionResponse(Connection connection, SessionState state);
	
	protected void disconnect() {
		engine.alarmService.disconnect();
	}
}
