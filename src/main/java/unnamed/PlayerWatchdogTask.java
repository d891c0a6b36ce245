/*
 * Timer task that checks a CqMediaPlayer on each run. When the player is not playing but its
 * playbackState is still 1, the task calls the player's onCompletion itself so its state catches
 * up.
 */
package unnamed;

import java.util.TimerTask;

class PlayerWatchdogTask extends TimerTask {

	final CqMediaPlayer player;

	PlayerWatchdogTask(CqMediaPlayer player) {
		super();
		this.player = player;
	}

	@Override
	public void run() {
		CqMediaPlayer player = this.player;
		// State 1 means the player believes it is still playing
		if (!player.isPlaying()
				&& player.playbackState == 1) {
			RuntimeController
					.getInstance()
					.debug("CQMediaPlayer",
							"Timer detected state mismatch, calling mediaPlayer.onCompletion");
			player.onCompletion(player);
		}
	}
}
