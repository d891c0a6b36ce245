package unnamed;

import android.app.PendingIntent;
import android.telephony.SmsManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

/**
 * Sms controller
 */
public class SmsController {
    private final String logTag = "SmsController";
    /**
     * Created eagerly, so getInstance never returns null.
     */
    private static SmsController instance = new SmsController();

    public static SmsController getInstance(){
    	return instance;
    }
    
    /**
     * Sends an SMS to the specified recipients
     * @param recipients Recipients
     * @param message Message
     */
    public void sendSms(Vector recipients, String message) {
        sendSmsWithIntent(recipients, message, null);
    }

    /**
     * Sends an SMS to the specified recipients with a pending intent
     * @param recipients Recipients
     * @param message Message
     * @param pendingIntent Intent that will be fired when the SMS is sent.
     */
    public void sendSmsWithIntent(Vector recipients, String message, PendingIntent pendingIntent) {
        sendSmsParts(recipients, new String[] { message }, pendingIntent);
    }

    /**
     * Sends an SMS to the specified recipients with a pending intent
     * @param recipients Recipients
     * @param messageParts Parts to send
     * @param pendingIntent Intent that will be fired when the SMS is sent.
     */
    public void sendSmsParts(Vector recipients, String[] messageParts, PendingIntent pendingIntent) {
        try {
            SmsManager manager = SmsManager.getDefault();

            ArrayList<String> parts = new ArrayList<String>();
            for (String message : messageParts) {
                // Each part is split into SMS-sized pieces, and every piece from every part is
                // sent.
                parts.addAll(manager.divideMessage(message));
            }

            // Elements must be ContactEntry. A recipient that fails is skipped and the rest still
            // get the SMS; when none got it, the pendingIntent reports the failure.
            int sentTo = 0;
            Iterator<ContactEntry> enumerator = recipients.iterator();
            while (enumerator.hasNext()) {
                try {
                    ContactEntry contactEntry = enumerator.next();
                    String recipientNumber = contactEntry.getMobilePhoneNumber();

                    // Numbers with the 0031 prefix are cut to 13 characters at send time
                    if (recipientNumber.length() > 13 && recipientNumber.startsWith("0031")) {
                        // For example, the 15-character "003112345678901" keeps "0031123456789".
                        recipientNumber = recipientNumber.substring(0, 13);
                    }

                    for (String message : parts) {
                        // Each piece goes out as its own message with the same pendingIntent, so it
                        // can fire once per piece.
                        manager.sendTextMessage(recipientNumber, null, message, pendingIntent, null);
                    }

                    RuntimeController.getInstance().debug("SmsController", String.format("Sent %d SMS parts to %s", parts.size(), contactEntry.getName()));
                    sentTo++;
                } catch (Exception e) {
                    RuntimeController.getInstance().error(logTag, "Could not send the SMS to a recipient", e);
                }
            }
            if (sentTo == 0 && pendingIntent != null) {
                pendingIntent.send(SmsManager.RESULT_ERROR_GENERIC_FAILURE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
