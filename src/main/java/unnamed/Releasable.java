/*
 * Single release method that HandlerRegistry.releaseAll calls on each registered handler.
 */
package unnamed;

public interface Releasable {
	abstract void release();
}
