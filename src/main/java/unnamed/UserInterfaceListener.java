/*
 * Receives each event that UserInterfaceEventController fires.
 */
package unnamed;

public interface UserInterfaceListener {
    void onEvent(final UserInterfaceEvent event);
}
