/*
 * Start, stop, reset and notifyUser contract for handlers stored in HandlerRegistry, which also
 * must be releasable.
 */
package unnamed;

public interface PortalHandler extends Releasable {
	public void start();
	public void notifyUser(String message);
	public void stop();
	public void reset();
}
