/*
 * Connection handler while a disconnect is in progress. A connect request is queued by switching
 * to DISCONNECTING_CONNECT, and a session state other than id 2 completes the disconnect as
 * DISCONNECTED.
 */
package unnamed;

final class DisconnectingHandler extends ConnectionStateHandler {
	final PlatformAlarmingStateEngine engine;
	
	DisconnectingHandler(PlatformAlarmingStateEngine engine) {
		super(engine);
		this.engine = engine;
	}

	@Override
	void handleConnectionRequest(ConnectionRequest request) {
		switch (request) {
		case CONNECT:
			engine.connectionStage = ConnectionStage.DISCONNECTING_CONNECT;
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
