/*
 * Completion listener set by each play call; it stops the player it was built with, not the one
 * passed in.
 */
package unnamed;

import android.media.MediaPlayer;

final class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
        final CqMediaPlayer player;

        PlayerCompletionListener(CqMediaPlayer player) {
            this.player = player;
        }

        public void onCompletion(MediaPlayer mp) {
            SoundManager.stopPlayer(this.player, "ON_COMPLETION");
        }
    }
