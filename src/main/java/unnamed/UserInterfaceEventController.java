/*
 * One shared instance keeps the listener list under its own lock, and fireEvent calls the
 * listeners from a copy of that list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands each user interface event to every listener; a listener is added once.
 */
public class UserInterfaceEventController {
    private static final UserInterfaceEventController instance = new UserInterfaceEventController();

    private final List<UserInterfaceListener> listeners = new ArrayList<UserInterfaceListener>();

    public static UserInterfaceEventController getInstance() {
        return instance;
    }

    public synchronized void addListener(final UserInterfaceListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(final UserInterfaceListener listener) {
        listeners.remove(listener);
    }

    /**
     * Listeners run outside the lock on a snapshot, so a listener may add or remove listeners
     * during the call without disturbing this loop; such changes apply from the next event.
     */
    public void fireEvent(final UserInterfaceEvent event) {
        List<UserInterfaceListener> current;
        synchronized (this) {
            current = new ArrayList<UserInterfaceListener>(listeners);
        }
        for (UserInterfaceListener listener : current) {
            listener.onEvent(event);
        }
    }
}
