/*
 * Completion listener set on newly created players: it logs the finished sound with its
 * description and stops the player through SoundManager, which also fires its stop callback.
 */
package unnamed;

import android.media.MediaPlayer;

final class CompletionLogListener implements MediaPlayer.OnCompletionListener {
        final String description;

        CompletionLogListener(String description) {
            this.description = description;
        }

        public void onCompletion(MediaPlayer player) {
            RuntimeController.getInstance().debug("SoundManager", String.format("Completed playing sound. (%s)", description));

            SoundManager.stopPlayer((CqMediaPlayer) player, "ON_COMPLETION");
        }
    }
