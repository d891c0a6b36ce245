package unnamed;

import android.location.Location;
import android.text.TextUtils;

import java.util.EnumSet;
import java.util.Locale;
import java.util.Vector;

public class SmsAlarmLocationHandler extends LocationHandler {

	public SmsAlarmLocationHandler(LocationSettings settings) {
		super(settings);
	}

	@Override
	public int getMaxDelay() {
		return this.settings.getLocationAlarmMinInterval();
	}

	/**
	 * Sends one SMS to every alarm contact. It holds the translated alarm text, the client name, a
	 * map link and the client phone number if set.
	 */
	@Override
	protected void onLocationUpdate(Location object) {
		AlarmSettings settings = (AlarmSettings) Configuration.getComponent(Component.ALARM);
		this.lastLocation = object;

		Vector<String> numbers = settings.getContacts();
		String locationUrl;

		// Locale.US forces a dot as the decimal separator, so the coordinates stay a valid query
		// in any device locale.
		locationUrl = String.format(Locale.US, ":\nhttps://maps.google.nl/?q=%f,%f", object.getLatitude(), object.getLongitude());

		// Voeg het ontvangende alarmtelefoonnummer toe aan de SMS indien aanwezig en geen lege string
		String clientPhone = settings.getClientPhoneNumber();
		if (TextUtils.isEmpty(clientPhone) == false)
			locationUrl += String.format("\n%s: %s.", TranslationController.getInstance().translate("PhoneNumberShort").replace("{0}", "%s"), clientPhone);

		String smsMessage = String.format(TranslationController.getInstance().translate("AlarmLocationTextMessage").replace("{0}", "%s") + " ", settings.getAlarmReasonTranslation());
		String fullName = settings.getClientName();
		// Only the name is shortened, so text, name and link together stay within 160 characters.
		// Example: 100 characters of text and link leave 60 for the name; with 160 or more the name
		// is left out.
		if (fullName.length() > 160 - (locationUrl.length() + smsMessage.length()))
			fullName = fullName.substring(0, Math.max(0, 160 - (locationUrl.length() + smsMessage.length())));
		smsMessage += fullName;

		smsMessage += locationUrl;
		SmsController.getInstance().sendSms(numbers, smsMessage);
		RuntimeController.getInstance().debug("SmsAlarmLocationHandler", "Location sent to SMS", EnumSet.of(MessageDisplayPolicy.TOAST_SHOW_SHORT));
	}

	@Override
	protected int getMinIntervalSeconds() {
		return this.settings.getLocationAlarmMaxInterval();
	}
}
