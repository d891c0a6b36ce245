/*
 * Extends the platform MediaPlayer to keep its own stopped/playing/paused state and to run a
 * watchdog timer while playing. The constructor registers this object as the platform completion
 * listener and a PlayerErrorListener as the platform error listener; the overridden setters only
 * store caller listeners, so those registrations stay, and onCompletion resets playback before
 * forwarding. start moves to playing and schedules the watchdog, pause and stop cancel it, and
 * stop rewinds to 0 without the platform stop, which stopPlayback can add. Source, name, resource
 * id and position timer are plain fields held for callers.
 */
package unnamed;

import android.media.MediaPlayer;
import android.net.Uri;

import java.util.Timer;

public class CqMediaPlayer extends MediaPlayer implements MediaPlayer.OnCompletionListener {

    // 0 = stopped, 1 = playing, 2 = paused
    int playbackState = 0;

    private PlaybackCallback mediaSource;
    private String sourceName;
    private int resourceId;
    private Uri sourceUri;
    private int sourceResId = -1;
    private boolean muted;

    private MediaPlayer.OnCompletionListener completionListener;
    MediaPlayer.OnErrorListener errorListener;
    private Timer pollTimer;

    private Timer positionTimer;

    public CqMediaPlayer() {

        super.setOnCompletionListener(this);
        super.setOnErrorListener(new PlayerErrorListener(this));
    }

    /**
     * Cancels any earlier timer, then schedules a PlayerWatchdogTask to run first after the
     * remaining play time plus 250 ms and every 250 ms after that; e.g. duration 10000 and
     * position 4000 give a first run at 6250 ms.
     */
    private synchronized void startPolling() {

        stopPolling();

        int duration;
        int currentPosition;
        int waitTime;


        duration = getDuration();
        currentPosition = getCurrentPosition();
        waitTime = duration - currentPosition;

        RuntimeController.getInstance().debug("CQMediaPlayer", String.format("Starting to poll. wait time: %s", waitTime));

        pollTimer = new Timer();

        PlayerWatchdogTask task = new PlayerWatchdogTask(this);

        // An unknown duration (-1) can make the wait negative: the first check then comes after
        // 250 ms.
        pollTimer.schedule(task, Math.max(waitTime, 0) + 250, 250);
    }

    /**
     * cancel ends the timer thread and drops pending runs; nulling the field lets later calls see
     * that no timer is active.
     */
    private synchronized void stopPolling() {

        if (pollTimer != null) {

            pollTimer.cancel();
            pollTimer.purge();
            pollTimer = null;
        }
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    /**
     * A non-null uri is rejected once sourceResId is above -1; null is always accepted.
     */
    public void setSourceUri(Uri sourceUri) {
        if (sourceResId > -1 && sourceUri != null) {
            throw new IllegalStateException("Can't set uri when resource id is already set. Only one can be set at the same time.");
        }

        this.sourceUri = sourceUri;
    }

    public void setMediaSource(PlaybackCallback mediaSource) {
        this.mediaSource = mediaSource;
    }

    public void setSourceName(String soundSource) {
        this.sourceName = soundSource;
    }

    public void setPositionTimer(Timer positionTimer) {
        this.positionTimer = positionTimer;
    }

    public void setMuted(boolean muted) {
        if (muted) {
            mute();
        } else {
            unmute();
        }
    }

    public Uri getSourceUri() {
        return sourceUri;
    }

    /**
     * stop() pauses and rewinds but leaves the platform player prepared; with the flag set the
     * platform stop also runs, after which the platform player must be prepared again before it
     * can start.
     */
    public void stopPlayback(boolean supressCallbacks) {

        stop();

        if (supressCallbacks) {
            super.stop();
        }
    }

    public int getResourceId() {
        return resourceId;
    }

    public PlaybackCallback getMediaSource() {
        return mediaSource;
    }

    public Timer getPositionTimer() {
        return positionTimer;
    }

    /**
     * Volume 0 on both channels; the flag records the muted state alongside it.
     */
    public void mute() {


        RuntimeController.getInstance().debug("CQMediaPlayer", "Muted");

        this.muted = true;
        setVolume((float) 0, (float) 0);
    }

    /**
     * Restores full volume, 1.0, on both channels.
     */
    public void unmute() {

        RuntimeController.getInstance().debug("CQMediaPlayer", "Unmuted");

        this.muted = false;
        setVolume((float) 1.0, (float) 1.0);
    }

    public int getPlaybackState() {
        return playbackState;
    }

    /**
     * Resets to stopped, rewound to 0 and with the watchdog cancelled, before the caller's
     * listener runs, so that listener sees state 0.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {

        RuntimeController.getInstance().debug("CQMediaPlayer", "player completed");

        stop();

        if (completionListener != null) {
            completionListener.onCompletion(mp);
        }
    }

    /**
     * The watchdog is cancelled first so it does not fire while paused; state and platform pause
     * change under the object lock that start and stop also take.
     */
    @Override
    public void pause() {

        RuntimeController.getInstance().debug("CQMediaPlayer", String.format("Pause"));

        synchronized (this) {

            stopPolling();

            playbackState = 2;
            super.pause();

            RuntimeController.getInstance().debug("CQMediaPlayer", String.format("Paused. new state: STATE_PAUSED"));
        }
    }

    /**
     * Stored instead of passed to the platform player, whose completion callback must stay this
     * object; onCompletion forwards to it.
     */
    @Override
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {

        this.completionListener = listener;
    }

    /**
     * Only stored; the platform error listener remains the PlayerErrorListener set in the
     * constructor.
     */
    @Override
    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {

        this.errorListener = listener;
    }

    /**
     * The platform player is started before startPolling, because the poll delay is computed from
     * the duration and position read after start.
     */
    @Override
    public void start() {

        synchronized (this) {

            RuntimeController.getInstance().debug("CQMediaPlayer", String.format("Start"));

            playbackState = 1;
            super.start();

            RuntimeController.getInstance().debug("CQMediaPlayer", String.format("IsPlaying: %s", isPlaying()));
            RuntimeController.getInstance().debug("CQMediaPlayer", String.format("Started. new state: STATE_PLAYING"));

            startPolling();
        }
    }

    /**
     * Uses the platform pause plus seekTo(0) instead of the platform stop, so start can follow
     * directly; isPlaying guards the pause so it is only called on a playing player.
     */
    @Override
    public void stop() {

        RuntimeController.getInstance().debug("CQMediaPlayer", String.format("Stop"));

        synchronized (this) {

            stopPolling();

            playbackState = 0;

            RuntimeController.getInstance().debug("CQMediaPlayer", String.format("Stopped. new state: STATE_STOPPED"));

            if (isPlaying()) {

                RuntimeController.getInstance().debug("CQMediaPlayer", "Was playing, pausing media player");

                super.pause();
            }

            RuntimeController.getInstance().debug("CQMediaPlayer", "Seek to position 0");

            seekTo(0);
        }
    }
}
