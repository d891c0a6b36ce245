package unnamed;

/**
 * Each constant needs a handler in the engine constructor switch.
 */
enum ConnectionStage {
	DISCONNECTED, 
	CONNECTING,
	CONNECTING_DISCONNECT,  // Disconnect after connection established
	CONNECTED,
	DISCONNECTING,
	DISCONNECTING_CONNECT;  // Connect after connection closed
}
