/*
 * Sends an alarm as an SMS to the configured contacts. The constructor registers a receiver for an
 * app-namespaced sent action. start builds the text from the alarm settings and sends it with a
 * one-shot pending intent for that action, so the receiver reports the result. stop and reset both
 * broadcast the disable-location action, and release unregisters the receiver.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import java.util.Vector;

public class SmsAlarmEngine implements PortalHandler {

    private final String sentIntentAction;
    /**
     * SmsSentReceiver reads this field directly and skips reporting while it is null.
     */
    AlarmCallback listener = null;
    private Context context;
    private BroadcastReceiver sentReceiver;

    public SmsAlarmEngine(Context context, AlarmCallback listener) {
        sentIntentAction = RuntimeController.getInstance().getAppNamespace("alarm.engines.SMS_SENT_INTENT");
        sentReceiver = new SmsSentReceiver(this);
        this.context = context;
        this.listener = listener;
        IntentFilter sentFilter = new IntentFilter();
        sentFilter.addAction(sentIntentAction);
        this.context.registerReceiver(sentReceiver, sentFilter);
    }   // SmsAlarmEngine

    @Override
    public void start() {
        Intent sentIntent = new Intent(sentIntentAction);
        // Request code 0 with FLAG_ONE_SHOT, so this pending intent can fire only once.
        PendingIntent pendingSentIntent = PendingIntent.getBroadcast(context, 0, sentIntent, PendingIntent.FLAG_ONE_SHOT);

        AlarmSettings alarmSettings = (AlarmSettings) Configuration.getComponent(Component.ALARM);
        Vector<String> contacts = alarmSettings.getContacts();
        // With no contacts nothing is sent, and the failure is reported at once.
        if (contacts.size() == 0)
            listener.onAlarmNotDelivered();
        else {
            // The translated template uses {0} as its placeholder, which is rewritten to %s for
            // String.format. The trailing space separates the reason from the client name appended
            // later.
            String message = String.format(TranslationController.getInstance().translate("AlarmMessage").replace("{0}", "%s") + " ", alarmSettings.getAlarmReasonTranslation());
            String clientPhone = alarmSettings.getClientPhoneNumber();
            String additional = "";
            if (!TextUtils.isEmpty(clientPhone))
                additional = String.format("\n%s: %s", TranslationController.getInstance().translate("PhoneNumberShort").replace("{0}", "%s"), clientPhone);

            String clientName = alarmSettings.getClientName();
            // an SMS holds at most 160 characters; with no room left the name is left out
            int free = 160 - (message.length() + additional.length());
            // Example: a 100-char message plus 40 chars of phone text leaves free 20, so a 30-char
            // name is cut to 20. A negative free value is clamped by Math.max to an empty name.
            if (clientName.length() > free)
                clientName = clientName.substring(0, Math.max(0, free));

            message += clientName + additional;
            SmsController.getInstance().sendSmsWithIntent(contacts, message, pendingSentIntent);
        }
    }   // start

    @Override
    public void notifyUser(String message) {

    }

    @Override
    public void stop() {
        Intent smsLocationIntent = new Intent(IntentActions.ACTION_DISABLE_ALARM_SMS_LOCATION);
        context.sendBroadcast(smsLocationIntent);
    }   // stop

    @Override
    public void reset() {
        Intent smsLocationIntent = new Intent(IntentActions.ACTION_DISABLE_ALARM_SMS_LOCATION);
        context.sendBroadcast(smsLocationIntent);
    }   // reset

    @Override
    public void release() {
        context.unregisterReceiver(sentReceiver);
    }
}
