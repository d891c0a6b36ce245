/*
 * Connection handler for the CONNECTED stage. A disconnect request moves to DISCONNECTING and
 * closes the connection, and any session state other than id 2 drops the stage to DISCONNECTED.
 */
package unnamed;

final class ConnectedHandler extends ConnectionStateHandler {
	final PlatformAlarmingStateEngine engine;
	
	ConnectedHandler(PlatformAlarmingStateEngine engine) {
		super(engine);
		this.engine = engine;
	}

	@Override
	void handleConnectionRequest(ConnectionRequest request) {
		switch (request) {
		case DISCONNECT:
			engine.connectionStage = ConnectionStage.DISCONNECTING;
			disconnect();
			break;
		default:
			// Ignore
		}
	}

	@Override
	void handleConnectionResponse(Connection connection, SessionState state) {
		if (state.getId() != 2) {
			engine.connectionStage = ConnectionStage.DISCONNECTED;
		}
	}
}
