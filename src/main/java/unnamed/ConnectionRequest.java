/*
 * The two requests that alarm handlers send to the current connection stage handler.
 */
package unnamed;

enum ConnectionRequest {
	CONNECT, DISCONNECT
}
