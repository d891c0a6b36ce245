/*
 * Error listener set by each play call; it stops its own player and returns false, leaving the
 * error unhandled for MediaPlayer.
 */
package unnamed;

import android.media.MediaPlayer;

final class SoundErrorListener implements MediaPlayer.OnErrorListener {
        final CqMediaPlayer player;

        SoundErrorListener(CqMediaPlayer player) {
            this.player = player;
        }

        public boolean onError(MediaPlayer mp, int what, int extra) {
            SoundManager.stopPlayer(this.player, "ON_ERROR");

            return false;
        }
    }
