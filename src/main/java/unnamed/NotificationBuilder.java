/*
 * Builds and posts the app's single status-bar notification. show() logs the message in
 * NotificationLogStore, builds it and posts it under the app-name tag and NOTIFICATION_ID, so
 * every call replaces the notification shown before. createBuilder picks a plain builder on SDK 15
 * and lower and otherwise a summary listing the unhandled messages; buildNotification then adds
 * the tap intent, LED settings and priority. Dismissing broadcasts to NotifyDeleteReceiver, and
 * tapping broadcasts to NotifyActiveReceiver with the message id.
 */
package unnamed;

import et.cqnl.cqmobile.R;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import et.cqnl.cqmobile.push.handling.NotifyActiveReceiver;
import et.cqnl.cqmobile.push.handling.NotifyDeleteReceiver;

import java.util.List;

public class NotificationBuilder {

	private static PendingIntent createDeleteIntent() {
		Context context = RuntimeController.getInstance().getContext();
		Intent deleteIntent = new Intent(context, NotifyDeleteReceiver.class);
		// Request code 0 and no flags on every call, so each call describes one and the same
		// delete broadcast.
		return PendingIntent.getBroadcast(context, 0, deleteIntent, 0);
	}

	private static PendingIntent createActivateIntent(String messageId){
		Context context = RuntimeController.getInstance().getContext();
		Intent activeIntent = new Intent(context, NotifyActiveReceiver.class);
		activeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activeIntent.putExtra("messageId", messageId);
		// Updated, so a tap delivers the message id of the notification shown last.
		return PendingIntent.getBroadcast(context, 0, activeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/**
	 * Create a summary {@link CompatBuilder} for Android 4.1 (Jelly Bean) and newer
	 */
	private static CompatBuilder createSummaryBuilder(NotificationMessage notification) {

		Context context = RuntimeController.getInstance().getContext();

		List<NotificationMessage> notifications = NotificationLogStore.getInstance().getUnhandledNotifications();

		CompatBuilder builder = new CompatBuilder(context)
		.setSmallIcon(context.getApplicationInfo().icon)
		.setContentText(notification.getMessage())
		.setTicker(notification.getMessage())
		.setContentTitle(context.getString(R.string.app_name))
		.setWhen(System.currentTimeMillis())
		.setDeleteIntent(createDeleteIntent());

		// The header text is singular only for exactly one message; zero and several both take the
		// plural format, so 3 gives "Er zijn 3 berichten".
		TextBuilder text = new TextBuilder(builder);

		// Text setten: er is 1 bericht, of er zijn x berichten...
		if (notifications.size() == 1)
			text.setText("Er is 1 bericht");
		else
			text.setText(String.format("Er zijn %s berichten", notifications.size()));

		// Aantal berichten bijwerken
		int numberNotes = 0;
		// Adds at most 11 lines, since the loop stops at 11. The badge ends at min(count, 11); for
		// example, 3 messages give 3.
		for (NotificationMessage note : notifications) {
			text.addText(note.getMessage());

			numberNotes++;
			builder.setNumber(numberNotes <= 0 ? 0 : numberNotes);
			if (numberNotes >= 11)
				break;
		}

		builder.setStyle(text);
		return builder;
	}

	public static void show(NotificationMessage notification, NotificationOptions behaviour) {
		Context context = RuntimeController.getInstance().getContext();

		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Stored before building, so the summary builder's read of getUnhandledNotifications can
		// already include this message.
		NotificationLogStore.getInstance().insertNotification(notification);
		Notification n = buildNotification(notification, behaviour);
		// XOR flips the DEFAULT_SOUND bit of the defaults set in createBuilder: it clears the bit
		// when set and sets it when clear.
		n.defaults = n.defaults ^ Notification.DEFAULT_SOUND;
		notificationManager.notify(
				context.getString(R.string.app_name),
				NotificationConstants.NOTIFICATION_ID,
				n);
	}

	private static Notification buildNotification(NotificationMessage notification, NotificationOptions behaviour){

		CompatBuilder builder = createBuilder(notification, behaviour);
		// Added here rather than in either builder method, so both Android branches get the same
		// tap intent carrying this message id.
		builder.setContentIntent(createActivateIntent(notification.getMessageId()));
		LedSettings leds = behaviour.getLedSettings();
		// LED colour and on/off timing are applied only when the options carry LED settings.
		if(leds != null)
			builder.setLights(leds.getColor(),leds.getOnMillis(), leds.getOffMillis());
		Notification n = builder.build();
		// Only the low type posts at default priority; every other type posts at maximum priority.
		n.priority = notification.getType() == NotificationPriority.low ? Notification.PRIORITY_DEFAULT : Notification.PRIORITY_MAX;

		return n;
	}

	/**
	 * Create the {@link CompatBuilder} for Android 4.0 (Ice Cream Sandwich) and older
	 */
	@SuppressWarnings("deprecation")
	private static CompatBuilder createCompatBuilder(NotificationMessage notification) {

		Context context = RuntimeController.getInstance().getContext();

		CompatBuilder builder = new CompatBuilder(context)
				.setSmallIcon(context.getApplicationInfo().icon)
				.setContentText(notification.getMessage())
				.setContentTitle(context.getString(R.string.app_name))
				.setWhen(System.currentTimeMillis())
				.setDeleteIntent(createDeleteIntent());

		return builder;
	}

	private static CompatBuilder createBuilder(NotificationMessage notification, NotificationOptions behaviour) {

		CompatBuilder builder;

		// Creeer de builder voor de juiste Android OS versie
		if (Build.VERSION.SDK_INT <= 15)
			builder = createCompatBuilder(notification); // Voor alle versies tot Ice Cream Sandwich (Android 4.0)
		else
			builder = createSummaryBuilder(notification);

		// Defaults and the null sound are set after either branch, so both builder kinds share
		// them; audible playback is left to NotificationController's SoundManager calls.
		builder.setDefaults(17);
		builder.setSound((Uri) null);
		// A configured vibration pattern gives the notification an empty pattern, while the
		// pattern itself is played by VibrationManager in NotificationController.
		if (behaviour.getVibratePattern() != null) {
			long[] vibrationpattern = new long[]{};
			builder.setVibrate(vibrationpattern);
		}
		return builder;
	}

	public NotificationBuilder() {
		super();
	}
}
