/*
 * Coordinates how a received push message alerts the user. handleNotification sends the delivery
 * receipt, posts the status-bar notification and may restart the app. It then lets the new message
 * take over sound and vibration only when it outranks the one in currentNotification.
 * CallDimmingListener calls dim and undim to switch the current alert between its normal and
 * timing patterns and to pause or resume its sounds. SoundStopListener, cancelAll and a new winner
 * end the alert through stopNotification. initialize() must run before handleNotification, because
 * callStateListener is only set there.
 */
package unnamed;

import et.cqnl.cqmobile.R;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import et.cqnl.cqmobile.CQMobileActivity;

import java.util.EnumSet;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationController {
	private static volatile NotificationController instance;

	private NotificationController() {
	}

	/**
	 * Creates the single instance lazily on first call; the constructor is private, so this is the
	 * only way to get one.
	 */
	public static NotificationController getInstance() {
		if (NotificationController.instance == null)
			NotificationController.instance = new NotificationController();
		return NotificationController.instance;
	}

	private PhoneCallMonitor callStateListener;
	/**
	 * The message whose sound or vibration is running, or null; it decides priority for new
	 * messages and which options dim and undim use.
	 */
	private volatile NotificationMessage currentNotification = null;
	private boolean initialized = false;

	/**
	 * The media player is always recreated; volume override and audio focus come together with
	 * setVolume. During a call the sound starts paused, so an undim can resume it. A null path
	 * plays nothing and does not hand over the callback.
	 */
	private void playSound(Uri pathToSound, int stream, boolean setVolume, boolean looping, PlaybackCallback callback) {
		EnumSet<SoundOption> options = EnumSet.noneOf(SoundOption.class);
		options.add(SoundOption.RECREATE_MEDIAPLAYER);
		if (setVolume) {
			options.add(SoundOption.OVERRIDE_VOLUME);
			options.add(SoundOption.REQUEST_AUDIO_FOCUS);
		}
		if (looping)
			options.add(SoundOption.LOOP);
		if (this.callStateListener.isCalling())
			options.add(SoundOption.START_PAUSED);
		if (pathToSound != null)
			SoundManager.playSound(pathToSound, 5, "Notification", stream, options, callback);

	}

	/**
	 * Ends vibration and every sound in the "Notification" group used by playSound, then clears
	 * currentNotification so the next message is accepted.
	 */
	final void stopNotification(String reason) {
		RuntimeController.getInstance().debug("NotificationController", String.format("Stopping current notification handling (%s)", reason));

		VibrationManager.stopVibration(reason);

		SoundManager.stopAllSounds("Notification");

		this.currentNotification = null;
	}

	public void cancelNotification(Context context) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The literal 222 equals NotificationConstants.NOTIFICATION_ID, and the tag equals the one
		// show() posts with; both must match for this cancel to remove the notification.
		manager.cancel(context.getString(R.string.app_name), 222);
		this.cancelAll("REMOVE_NOTIFICATION");
	}

	public void activateNotification(Context context, CommunicationManager comm) {
		SoundManager.stopAllSounds("Notification");

		VibrationManager.stopVibration("NOTIFICATION_ACTIVATED");

		List<NotificationMessage> notifications = NotificationLogStore.getInstance().getUnhandledNotifications();
		// With no unhandled messages, only the alert is stopped. Otherwise the JavaScript stored
		// under notificationActivated runs with the MessageId of the first unhandled message.
		// Unlike stopNotification, this leaves currentNotification set.
		if (notifications.isEmpty() == false) {
			try {
				String js = context.getSharedPreferences(CQMobileActivity.preferencesName, Context.MODE_PRIVATE).getString("notificationActivated", "");

				NotificationMessage note = notifications.get(0);
				JSONObject data = new JSONObject();
				data.put("MessageId", note.getMessageId());
				comm.sendJavascript(js, data);
			} catch (JSONException e) {
				RuntimeController.getInstance().error("NotificationController", "An error occurred while activating a notification", e);
			}
		}
	}

	public synchronized void handleNotification(NotificationMessage notification) {
		try {
			RuntimeController.getInstance().debug("NotificationController", String.format("Handling notification: %s", notification));
			// The receipt goes out first, before the options are read, so it is sent even when the
			// options turn local display off.
			PushRegistrationController.getInstance().sendDelivered(notification.getMessageId());
			NotificationOptions behaviour = NotificationOptionsFactory.forNotification(notification);
			RuntimeController.getInstance().debug("NotificationController", String.format("NotificationHandlingBehaviour: %s", behaviour));
			if (behaviour.isEnabled()) {
				RuntimeController.getInstance().debug("NotificationController", "Creating local notification");
				NotificationBuilder.show(notification, behaviour);
			}

			// When isLights() is true, the message id is saved as the start-up message and the app
			// may be restarted.
			if (behaviour.isLights()) {
				RuntimeController.getInstance().debug("NotificationController", "Start activity");
				persistState(notification.getMessageId());
			}

			// Only strictly higher priority wins: with a current priority of 1, a new 1 is
			// ignored, and a new 2 stops the current alert and takes over.
			if (this.currentNotification == null || this.currentNotification.getPriority() < notification.getPriority()) {
				stopNotification("NEW_NOTIFICATION");

				// Set when vibration or sound was started; if neither was, currentNotification
				// stays null after the stop above.
				boolean handled = false;

				long[] vibrationPattern = behaviour.getVibratePattern();

				// Tijdens een telefoongesprek met een gedimd patroon trillen (indien beschikbaar).
				if (this.callStateListener.isCalling() && behaviour.getTimingPattern() != null) {
					RuntimeController.getInstance().debug("NotificationController", "Setting dimmed vibration pattern");
					vibrationPattern = behaviour.getTimingPattern();
				}

				if (vibrationPattern != null) {
					RuntimeController.getInstance().debug("NotificationController", "Vibrating");
					VibrationManager.vibrate(vibrationPattern, behaviour.getRepeat());
					handled = true;
				}

				if (behaviour.getSound() != null) {
					RuntimeController.getInstance().debug("NotificationController", "Handling sound");
					// playSound takes these as the sound's maximum duration in seconds (its stream
					// parameter), setVolume and looping, in that order.
					playSound(behaviour.getSound(), behaviour.getVisibility(), behaviour.isVibrate(), behaviour.isOnlyAlertOnce(), new SoundStopListener(this));
					handled = true;
				} else {
					RuntimeController.getInstance().debug("NotificationController", "No sound resource specified so not handling sound");
				}

				if (handled) {
					this.currentNotification = notification;
				}
			} else {
				RuntimeController.getInstance().debug("NotificationController", "Ignoring notification because another (with higher priority) is already being handled right now");
			}
		} catch (Exception ex) {
			RuntimeController.getInstance().error("NotificationController", "An exception occurred while handling a notification", ex);
		}
	}

	protected void persistState(String messageId) {
		SharedPreferences preferences = RuntimeController.getInstance().getContext().getSharedPreferences(CQMobileActivity.preferencesName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(MessageKeys.START_UP_MESSAGE_ID, messageId);
		editor.commit();

		if (RuntimeController.getInstance().isActivityAttached() == false) {
			// The restart brings the app to the foreground only when the screen is on and not
			// locked.
			Boolean activateForground = RuntimeController.getInstance().isScreenOn() && RuntimeController.getInstance().isKeyguardLocked() == false;
			RuntimeController.getInstance().restartApp(RuntimeController.getInstance().getContext(), activateForground.booleanValue());
		}
	}

	public synchronized void initialize() {
		// The guard makes repeat calls no-ops, so the call-state listener is registered once.
		if (this.initialized == false) {
			RuntimeController.getInstance().debug("NotificationController", "Initialized");
			TelephonyManager manager = (TelephonyManager) RuntimeController.getInstance().getContext().getSystemService(Context.TELEPHONY_SERVICE);
			this.callStateListener = new CallDimmingListener(this);
			manager.listen(this.callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
			this.initialized = true;
		}
	}

	public void cancelAll(String reason) {
		RuntimeController.getInstance().debug("NotificationController", String.format("Cancelling all notifications (%s)", reason));
		NotificationLogStore.getInstance().markAllHandled();
		this.stopNotification(reason);
	}


	public synchronized void dimCurrentNotification() {
		if (this.currentNotification != null) {
			SoundManager.pauseAllSounds("Notification");

			// Options are looked up again from the current message; only a timing pattern replaces
			// the running vibration.
			NotificationOptions behaviour = NotificationOptionsFactory.forNotification(this.currentNotification);
			long[] pattern = behaviour.getTimingPattern();
			if (pattern != null) {
				VibrationManager.stopVibration("DIM_CURRENT_NOTIFICATION");
				VibrationManager.vibrate(pattern, behaviour.getRepeat());
			}
		}
	}

	public synchronized void undimCurrentNotification() {
		if (this.currentNotification != null) {
			SoundManager.resumeAllSounds("Notification");

			NotificationOptions behaviour = NotificationOptionsFactory.forNotification(this.currentNotification);
			// Restores the normal pattern that dim replaced; with no normal pattern, any running
			// vibration keeps going.
			long[] pattern = behaviour.getVibratePattern();
			if (pattern != null) {
				VibrationManager.stopVibration("UNDIM_CURRENT_NOTIFICATION");
				VibrationManager.vibrate(pattern, behaviour.getRepeat());
			}
		}
	}
}
