/*
 * When the notification sound stops, this ends the whole alert, vibration included, through
 * stopNotification.
 */
package unnamed;

class SoundStopListener implements PlaybackCallback
{
	final NotificationController controller;

	SoundStopListener(NotificationController controller)
	{
		this.controller = controller;
	}

	@Override
	public void onStopped()
	{
		this.controller.stopNotification("SOUND_STOPPED");
	}
}
