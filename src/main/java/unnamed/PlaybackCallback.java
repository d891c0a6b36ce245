package unnamed;

/**
 * Told when a sound that was started for it stops.
 */
public interface PlaybackCallback {
    void onStopped();
}
