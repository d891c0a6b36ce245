/*
 * Flags that playSound reads from an EnumSet to shape a single playback.
 */
package unnamed;

public enum SoundOption {
    OVERRIDE_VOLUME,
    LOOP,
    REQUEST_AUDIO_FOCUS,
    START_PAUSED,
    RECREATE_MEDIAPLAYER
}
