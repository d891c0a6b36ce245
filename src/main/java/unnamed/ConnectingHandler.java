/*
 * Connection handler while a connect is in progress. Session state id 2 moves to CONNECTED and any
 * other id moves to DISCONNECTED. A disconnect request does not interrupt the attempt; it is
 * deferred by switching to CONNECTING_DISCONNECT.
 */
package unnamed;

final class ConnectingHandler extends ConnectionStateHandler {
	final PlatformAlarmingStateEngine engine;
	
	ConnectingHandler(PlatformAlarmingStateEngine engine) {
		super(engine);
		this.engine = engine;
	}

	@Override
	void handleConnectionRequest(ConnectionRequest request) {
		switch (request) {
		case DISCONNECT:
			engine.connectionStage = ConnectionStage.CONNECTING_DISCONNECT;
			break;
		default:
			// Ignore
		}
	}

	@Override
	void handleConnectionResponse(Connection connection, SessionState state) {
		if (state.getId() == 2) {
			engine.connectionStage = ConnectionStage.CONNECTED;
		} else {
			engine.connectionStage = ConnectionStage.DISCONNECTED;
		}
	}
}
