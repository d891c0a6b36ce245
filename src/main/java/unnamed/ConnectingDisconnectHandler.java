/*
 * Connection handler for a connect still in progress after a disconnect was requested. A connect
 * request cancels the pending disconnect by returning to CONNECTING. A session state with id 2
 * carries out the deferred disconnect, and any other state ends in DISCONNECTED.
 */
package unnamed;

final class ConnectingDisconnectHandler extends ConnectionStateHandler {
	final PlatformAlarmingStateEngine engine;
	
	ConnectingDisconnectHandler(PlatformAlarmingStateEngine engine) {
		super(engine);
		this.engine = engine;
	}

	@Override
	void handleConnectionRequest(ConnectionRequest request) {
		switch (request) {
		case CONNECT:
			engine.connectionStage = ConnectionStage.CONNECTING;
			break;
		default:
			// Ignore
		}
	}

	@Override
	void handleConnectionResponse(Connection connection, SessionState state) {
		if (state.getId() == 2) {
			engine.connectionStage = ConnectionStage.DISCONNECTING;
			disconnect();
		} else {
			engine.connectionStage = ConnectionStage.DISCONNECTED;
		}
	}
}
