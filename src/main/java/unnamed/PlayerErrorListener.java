/*
 * Handles MediaPlayer errors for a CqMediaPlayer: it reports the error, stops the player and
 * forwards to the player's own errorListener when one is set.
 */
package unnamed;

import android.media.MediaPlayer;

class PlayerErrorListener implements MediaPlayer.OnErrorListener {

	final CqMediaPlayer audioPlayer;

	PlayerErrorListener(CqMediaPlayer audioPlayer) {
		this.audioPlayer = audioPlayer;
	}

	@Override
	public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
		RuntimeController.getInstance()
				.reportError("CQMediaPlayer", "player error");
		audioPlayer.stop();
		if (audioPlayer.errorListener != null) {
			audioPlayer.errorListener.onError(mediaPlayer, what, extra);
		}
		// Returning false makes MediaPlayer go on to call its OnCompletionListener.
		return false; // return true if the error message is handled
	}
}
