/*
 * Connection handler for a disconnect in progress with a reconnect queued. A disconnect request
 * drops the queued reconnect. Once a session state other than id 2 arrives, the stage moves to
 * CONNECTING and a new connection is requested.
 */
package unnamed;

final class DisconnectingConnectHandler extends ConnectionStateHandler {
	final PlatformAlarmingStateEngine engine;
	
	DisconnectingConnectHandler(PlatformAlarmingStateEngine engine) {
		super(engine);
		this.engine = engine;
	}

	@Override
	void handleConnectionRequest(ConnectionRequest request) {
		switch (request) {
		case DISCONNECT:
			engine.connectionStage = ConnectionStage.DISCONNECTING;
			break;
		default:
			// Ignore
		}
	}

	@Override
	void handleConnectionResponse(Connection connection, SessionState state) {
		if (state.getId() != 2) {
			engine.connectionStage = ConnectionStage.CONNECTING;
			requestConnection();
		}
	}
}
