/*
 * Connection handler for the DISCONNECTED stage. A connect request moves to CONNECTING and starts
 * a connection attempt, while a session response in this stage is treated as a program error.
 */
package unnamed;

final class DisconnectedHandler extends ConnectionStateHandler {
	final PlatformAlarmingStateEngine engine;
	
	DisconnectedHandler(PlatformAlarmingStateEngine engine) {
		super(engine);
		this.engine = engine;
	}

	@Override
	void handleConnectionRequest(ConnectionRequest request) {
		switch (request) {
		case CONNECT:
			engine.connectionStage = ConnectionStage.CONNECTING;
			requestConnection();
			break;
		default:
			// Ignore
		}
	}

	@Override
	void handleConnectionResponse(Connection connection, SessionState state) {
		throw new RuntimeException("Unexpected callback");
	}
}
