/*
 * Empty Listener implementation that adds no state or behavior of its own.
 */
package unnamed;

final class NullListener implements Listener {

    NullListener() {

    }

}
