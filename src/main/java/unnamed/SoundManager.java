/*
 * Keeps a registry of prepared media players, one per sound URI, stream type and tag, and drives
 * their playback, volume and audio focus. playSound fetches or creates the player and stops
 * whatever it was doing. It then applies focus, volume override, looping, listeners and mute
 * before starting or pausing the player, and may schedule a timer that stops it later. Every stop
 * path, whether from a caller, a listener, that timer, a recreate or a new play, goes through
 * stopPlayer, which cancels the timer, releases the volume override and fires the stop callback
 * once. Volume overrides are counted per stream, so the first player saves the earlier volume and
 * ringer mode and the last one restores them. The public entry points that touch the registry are
 * synchronized on the class, which serializes calls from callers, listeners and timer threads.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class SoundManager {
    /**
     * Registry of prepared players; findPlayer treats more than one match for the same URI, stream
     * and tag as an error, so entries stay unique by that triple.
     */
    private static List<CqMediaPlayer> players = new ArrayList<CqMediaPlayer>();
    /**
     * Keyed by stream type, which each player carries as its resource id.
     */
    private static Map<Integer, VolumeOverride> volumeOverrides = new HashMap<Integer, VolumeOverride>();

    /**
     * Called by AudioFocusListener on a permanent loss; a null listener means no focus request
     * from here is outstanding, so the call does nothing.
     */
    synchronized static void abandonAudioFocus() {
        if (audioFocusListener != null) {
            RuntimeController.getInstance().debug("SoundManager", "Abandoning audio focus");
            getAudioManager().abandonAudioFocus(audioFocusListener);
            // A later play with REQUEST_AUDIO_FOCUS then requests it again.
            audioFocusListener = null;
        }
    }

    public static int getRingerMode() {
        return getAudioManager().getRingerMode();
    }

    /**
     * Mute flag for a tag; a null tag or a tag with no entry gives false, so the player plays
     * unmuted.
     */
    private synchronized static boolean getTagFlag(String tag) {
        boolean result = false;

        if (tag != null) {
            if (tagFlags.containsKey(tag)) {
                result = tagFlags.get(tag);
            }
        }

        return result;
    }

    /**
     * Returns the registered player for the URI, stream and tag, or a newly prepared one, and null
     * on any failure. findPlayer throws for a null URI, a null tag or a negative stream, and the
     * catch below turns that into a null result. With RECREATE_MEDIAPLAYER an existing player is
     * stopped, released and unregistered, and a fresh one takes its place.
     */
    private static CqMediaPlayer getOrCreatePlayer(Uri soundUri, int streamType, String tag, EnumSet<SoundOption> options) {
        Context context = RuntimeController.getInstance().getContext();
        CqMediaPlayer player = null;
        String description = String.format("soundUri: %s, streamType: %s, tag: %s", soundUri, streamType, tag);

        try {
            player = findPlayer(soundUri, streamType, tag);

            if (player != null) {
                if (options != null && options.contains(SoundOption.RECREATE_MEDIAPLAYER)) {
                    RuntimeController.getInstance().debug("SoundManager", "Recreate media player options was set, cleaning up previous player");

                    // Cleanup errors are only logged, so the old player is still dropped from the
                    // registry and replaced below.
                    try {
                        // Drops its volume override and max-duration timer first.
                        stopPlayer(player, "RECREATE_MEDIAPLAYER");
                        player.stopPlayback(true);
                        player.release();
                    } catch (Exception exc) {
                        RuntimeController.getInstance().error("SoundManager", "An exception occurred while cleaning up the player", exc);
                    }

                    if (players.contains(player)) {
                        players.remove(player);
                    }

                    player = null;
                }
            }

            if (player == null) {
                RuntimeController.getInstance().debug("SoundManager", String.format("Creating new mediaplayer. (%s)", description));

                // The stream type is stored as the resource id and the tag as the source name;
                // findPlayers matches on these.
                player = new CqMediaPlayer();
                player.setSourceUri(soundUri);
                player.setResourceId(streamType);
                player.setSourceName(tag);
                player.setDataSource(context, soundUri);
                player.setAudioStreamType(streamType);
                player.setLooping(false);
                // These logging listeners stay until the player is played, when SoundErrorListener
                // and PlayerCompletionListener replace them.
                player.setOnCompletionListener(new CompletionLogListener(description));
                player.setOnErrorListener(new ErrorLogListener(description));
                // Prepared synchronously; the player is registered only after this succeeds.
                player.prepare();

                players.add(player);
            }
        } catch (Exception exc) {
            RuntimeController.getInstance().error("SoundManager", String.format("An exception occurred while getting a mediaplayer. (%s)", description), exc);

            // A new player that failed to prepare was never registered: release it.
            if (player != null && !players.contains(player)) {
                player.release();
            }
            player = null;
        }

        return player;
    }

    public static void setRingerMode(int mode) {
        getAudioManager().setRingerMode(mode);
    }

    /**
     * Sets a stream to a share of its maximum, rounding down: a maximum of 15 at 70 percent gives
     * 15 * 70 / 100 = 10. Stream values of 0 or less, and percents outside 0 to 100, throw.
     */
    private static void setStreamVolumePercent(int stream, int percent) {
        if (percent > 100) throw new IllegalArgumentException("percentage can't be higher than 100%");
        if (percent < 0) throw new IllegalArgumentException("percentage can't be lower than 0%");
        if (stream <= 0) throw new IllegalArgumentException("Unknown stream type");

        RuntimeController.getInstance().debug("SoundManager", String.format("Updating stream volume (%s) to %s%%", stream, percent));

        Context ctx = RuntimeController.getInstance().getContext();
        AudioManager audioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = audioManager.getStreamMaxVolume(stream);

        // FLAG_REMOVE_SOUND_AND_VIBRATE removes any volume-change sound or vibration that is
        // queued or playing.
        audioManager.setStreamVolume(stream, (maxVolume * percent) / 100, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);

        RuntimeController.getInstance().debug("SoundManager", String.format("Stream %s has volume %s", stream, getStreamVolumePercent(stream)));
    }

    /**
     * Plays a sound with the given options; exceptions are logged and not rethrown to the caller.
     * A maxDurationInSeconds of 0 or less means no time limit.
     */
    public synchronized static void playSound(Uri soundUri,
                                              int streamType,
                                              String tag,
                                              int maxDurationInSeconds,
                                              EnumSet<SoundOption> options,
                                              PlaybackCallback sourceCallback) {
        CqMediaPlayer player;

        boolean overrideVolume;

        try {
            RuntimeController.getInstance().debug("SoundManager", String.format("Playing sound uri: '%s' as stream type: %d, options: %s", soundUri, streamType, options));

            player = getOrCreatePlayer(soundUri, streamType, tag, options);

            if (player != null) {
                RuntimeController.getInstance().debug("SoundManager",
                        String.format("Player information. Current position: %s, Current state: %s",
                                player.getCurrentPosition(), player.getPlaybackState()));

                // Stopping first clears any earlier timer and volume override, and fires the
                // previous callback before the new one is attached.
                stopPlayer(player, "NEW_PLAY_SOUND");

                player.setMediaSource(sourceCallback);

                if (options != null && options.contains(SoundOption.REQUEST_AUDIO_FOCUS)) {
                    // Only the first request takes effect until focus is abandoned; see
                    // requestAudioFocus.
                    requestAudioFocus(streamType);
                }

                overrideVolume = options != null && options.contains(SoundOption.OVERRIDE_VOLUME);

                if (overrideVolume) {
                    // Runs after the stop above has removed this player from any override, so it
                    // joins the holder list only once.
                    overrideVolume(player);
                }

                player.setLooping(options != null && options.contains(SoundOption.LOOP));

                // Replaces the logging listeners from creation, so an error or the end of playback
                // stops this player and fires its callback.
                player.setOnErrorListener(new SoundErrorListener(player));
                player.setOnCompletionListener(new PlayerCompletionListener(player));

                // The per-tag flag is applied again on each play.
                player.setMuted(getTagFlag(tag));

                if (options != null && options.contains(SoundOption.START_PAUSED)) {
                    player.pause();
                } else {
                    player.start();
                }

                // Example: 30 seconds schedules StopSoundTask 30000 ms ahead on a new Timer
                // thread; the timer is stored on the player so stopPlayer can cancel it.
                if (maxDurationInSeconds > 0) {
                    RuntimeController.getInstance().debug("SoundManager", String.format("Scheduling stop sound (%sms)", maxDurationInSeconds * 1000));

                    Timer timer = new Timer();
                    timer.schedule(new StopSoundTask(maxDurationInSeconds, player), maxDurationInSeconds * 1000);

                    player.setPositionTimer(timer);
                }
            } else {
                RuntimeController.getInstance().reportError("SoundManager", "Could not play sound because there was no media player");
            }
        } catch (Exception exc) {
            RuntimeController.getInstance().error("SoundManager", "An exception occurred while playing a sound", exc);
        }
    }

    /**
     * Same as the full form with no time limit.
     */
    public synchronized static void playSound(Uri soundUri, int streamType, String tag, EnumSet<SoundOption> options, PlaybackCallback sourceCallback) {
        playSound(soundUri, streamType, tag, -1, options, sourceCallback);
    }

    /**
     * Counts this player as a holder of its stream's volume override. Only the first holder saves
     * the current volume percent and ringer mode, then sets the stream to 70 percent with the
     * normal ringer; later holders only join the list.
     */
    private synchronized static void overrideVolume(CqMediaPlayer player) {
        VolumeOverride volumeOverride;

        int originalVolume;
        int originalRingerMode;

        if (!volumeOverrides.containsKey(player.getResourceId())) {
            volumeOverride = new VolumeOverride();
            volumeOverride.setStreamType(player.getResourceId());

            volumeOverrides.put(volumeOverride.getStreamType(), volumeOverride);
        } else {
            volumeOverride = volumeOverrides.get(player.getResourceId());
        }

        if (volumeOverride.getPlayers().size() == 0) {
            originalVolume = getStreamVolumePercent(volumeOverride.getStreamType());
            originalRingerMode = getRingerMode();

            RuntimeController.getInstance().debug("SoundManager", String.format("First mediaplayer found for volume override, storing original volume (%s) and ringer mode (%s)", originalVolume, originalRingerMode));

            volumeOverride.setOriginalVolume(originalVolume);
            volumeOverride.setOriginalRingerMode(originalRingerMode);

            setStreamVolumePercent(volumeOverride.getStreamType(), 70);
            setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        }

        volumeOverride.getPlayers().add(player);
    }

    /**
     * A null tag matches every registered player; stream and URI are not filtered here.
     */
    public synchronized static void stopAllSounds(String tag) {
        List<CqMediaPlayer> players = findPlayers(null, -1, tag);

        for (CqMediaPlayer player : players) {
            stopPlayer(player, String.format("STOP_ALL_SOUNDS(%s)", tag));
        }
    }

    /**
     * Prepares and registers players without playing them; null entries are skipped, and a null
     * tag makes each lookup fail and log, so nothing is created.
     */
    public synchronized static void playSounds(Uri[] uris, int streamType, String tag) {
        for (Uri uri : uris) {
            if (uri != null) {
                getOrCreatePlayer(uri, streamType, tag, null);
            }
        }
    }

    /**
     * Returns the volume as a percent of the maximum, rounded down: 7 of 15 gives 46. Negative
     * streams throw, while 0 is accepted here.
     */
    public static int getStreamVolumePercent(int stream) {
        // Throws IllegalArgumentException when stream is unknown

        if (stream < 0) throw new IllegalArgumentException("Unknown stream type");

        Context ctx = RuntimeController.getInstance().getContext();
        AudioManager audioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = audioManager.getStreamMaxVolume(stream);

        return (int) (((float) audioManager.getStreamVolume(stream) / maxVolume) * 100);
    }

    /**
     * Filters the registry; a null URI, a null tag or a negative stream type leaves that field
     * unfiltered, so findPlayers(null, -1, null) returns every player.
     */
    private static List<CqMediaPlayer> findPlayers(Uri uri, int streamType, String tag) {
        List<CqMediaPlayer> result;

        result = new ArrayList<CqMediaPlayer>();

        for (CqMediaPlayer player : players) {
            if (streamType > -1 && player.getResourceId() != streamType) {
                continue;
            }

            if (uri != null && !uri.equals(player.getSourceUri())) {
                continue;
            }

            if (tag != null && !(player.getSourceName().equals(tag))) {
                continue;
            }

            result.add(player);
        }

        return result;
    }

    /**
     * Exact lookup by all three keys; each argument is required here, and two matches throw
     * IllegalStateException.
     */
    private static CqMediaPlayer findPlayer(Uri soundUri, int streamType, String tag) {
        List<CqMediaPlayer> results;

        if (soundUri == null) throw new IllegalArgumentException("soundUri is required");
        if (streamType <= -1) throw new IllegalArgumentException("streamType is required");
        if (tag == null) throw new IllegalArgumentException("tag is required");

        results = findPlayers(soundUri, streamType, tag);

        if (results.size() > 1) {
            throw new IllegalStateException("Multiple players found which match the specified requirements. This should not be possible");
        }

        return results.size() == 1 ? results.get(0) : null;
    }

    /**
     * Removes this player from its stream's override and, when it was the last holder, puts back
     * the saved volume and ringer mode. Players that never overrode the volume pass through
     * unchanged, so every stop can call this.
     */
    private synchronized static void restoreVolume(CqMediaPlayer player) {
        // Check if able to restore volume

        VolumeOverride overrideBag;

        if (!volumeOverrides.containsKey(player.getResourceId())) {
            return;
        }

        overrideBag = volumeOverrides.get(player.getResourceId());

        if (!overrideBag.getPlayers().contains(player)) {
            // No restore needed, since there is no volume overriden

            return;
        }

        overrideBag.getPlayers().remove(player);

        if (overrideBag.getPlayers().size() == 0) {
            RuntimeController.getInstance().debug("SoundManager", String.format("No more mediaplayer found for volume override, restoring original volume (%s), ringer mode (%s)",
                    overrideBag.getOriginalVolume(),
                    overrideBag.getOriginalRingerMode()));

            setStreamVolumePercent(overrideBag.getStreamType(), overrideBag.getOriginalVolume());
            setRingerMode(overrideBag.getOriginalRingerMode());

            // Reset so the next first holder saves fresh values.
            overrideBag.setOriginalVolume(-1);
            overrideBag.setOriginalRingerMode(-1);
        }
    }

    /**
     * Shared stop path for callers, listeners and timers. The order matters: the timer is
     * cancelled first so it cannot stop a later play, then the override is released and the player
     * is stopped unless it is idle. The callback is detached before onStopped runs, so a repeated
     * stop does not call it twice.
     */
    synchronized static void stopPlayer(CqMediaPlayer player, String reason) {
        if (player != null) {
            Timer positionTimer = player.getPositionTimer();

            if (positionTimer != null) {
                RuntimeController.getInstance().debug("SoundManager", String.format("Clearing media player timer (Reason: %s)", reason));

                positionTimer.cancel();
                positionTimer.purge();
                player.setPositionTimer(null);
            }

            restoreVolume(player);

            // State 0 means the player is idle
            if (player.getPlaybackState() != 0) {
                RuntimeController.getInstance().debug("SoundManager", String.format("Stopping player (Reason: %s)", reason));

                player.stop();
            }

            if (player.getMediaSource() != null) {
                PlaybackCallback callback = player.getMediaSource();

                player.setMediaSource(null);

                callback.onStopped();
            }
        } else {
            RuntimeController.getInstance().reportError("SoundManager", "Could not stop sound because there was no media player");
        }
    }

    /**
     * A null tag pauses every playing player.
     */
    public synchronized static void pauseAllSounds(String tag) {
        List<CqMediaPlayer> sounds = findPlayers(null, -1, tag);

        for (CqMediaPlayer player : sounds) {
            // State 1 means the player is playing
            if (player.getPlaybackState() == 1) {
                player.pause();
            }
        }
    }

    /**
     * Fetched once from the runtime context and cached for later calls.
     */
    private synchronized static AudioManager getAudioManager() {
        if (audioManager == null) {
            Context ctx = RuntimeController.getInstance().getContext();

            audioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
        }

        return audioManager;
    }

    /**
     * Only paused players are restarted; a null tag covers all players.
     */
    public synchronized static void resumeAllSounds(String tag) {
        List<CqMediaPlayer> sounds = findPlayers(null, -1, tag);

        for (CqMediaPlayer player : sounds) {
            // State 2 means the player is paused
            if (player.getPlaybackState() == 2) {
                player.start();
            }
        }
    }

    /**
     * Turns a focus change or request result into a log label; unknown values show their number.
     */
    static String describeAudioFocus(int focusChange) {
        String text;

        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS:
                text = "AUDIOFOCUS_LOSS";
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                text = "AUDIOFOCUS_LOSS_TRANSIENT";
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                text = "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK";
                break;

            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                text = "AUDIOFOCUS_GAIN_TRANSIENT";
                break;

            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                text = "AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK";
                break;

            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE:
                text = "AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE";
                break;

            case AudioManager.AUDIOFOCUS_REQUEST_GRANTED:
                text = "AUDIOFOCUS_REQUEST_GRANTED";
                break;

            case AudioManager.AUDIOFOCUS_REQUEST_FAILED:
                text = "AUDIOFOCUS_REQUEST_FAILED";
                break;

            default:
                text = String.format("UNKNOWN (%s)", focusChange);
                break;
        }

        return text;
    }

    /**
     * Requests permanent focus once; while a listener is stored, later calls do nothing until
     * abandonAudioFocus clears it after a loss.
     */
    private synchronized static void requestAudioFocus(int streamType) {
        if (audioFocusListener == null) {
            RuntimeController.getInstance().debug("SoundManager", "Requesting audio focus");

            AudioManager audioManager = SoundManager.getAudioManager();

            audioFocusListener = new AudioFocusListener();

            audioManager.requestAudioFocus(audioFocusListener, streamType, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    /**
     * Set lazily by getAudioManager.
     */
    static private AudioManager audioManager;

    /**
     * Non-null while a focus request made here is outstanding.
     */
    private static AudioManager.OnAudioFocusChangeListener audioFocusListener = null;
    /**
     * Read by getTagFlag to mute players per tag.
     */
    private static Map<String, Boolean> tagFlags = new HashMap<String, Boolean>();

}
