/*
 * Timer task that playSound schedules for a maximum duration; when it fires on the timer's thread,
 * it logs the limit and stops its player through SoundManager.
 */
package unnamed;

import java.util.TimerTask;

final class StopSoundTask extends TimerTask {
        final int durationSeconds;
        final CqMediaPlayer player;

        StopSoundTask(int durationSeconds, CqMediaPlayer player) {
            this.durationSeconds = durationSeconds;
            this.player = player;
        }

        public void run() {
            RuntimeController.getInstance().info("SoundManager", String.format("End playing sound (maxDurationInSeconds %ss)", durationSeconds));

            SoundManager.stopPlayer(player, "MAX_DURATION_REACHED");
        }
    }
