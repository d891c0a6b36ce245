package unnamed;

import android.location.Location;

/**
 * Takes the fixes of a TimeoutLocationController: true ends the wait. reset is called when the
 * timeout passed first.
 */
public interface LocationFilter {
    boolean accepts(Location location);

    void reset();
}
