/*
 * Receives the SMS-sent broadcast that SmsAlarmEngine registered for and turns its result code
 * into a delivery report on the engine's callback.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SmsSentReceiver extends BroadcastReceiver {
    final SmsAlarmEngine engine;

    SmsSentReceiver(final SmsAlarmEngine engine) {
        super();
        this.engine = engine;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (engine.listener != null) {
            // Only RESULT_OK counts as delivered, and it also broadcasts the action that enables
            // alarm SMS location. Any other code reports the alarm as not delivered.
            switch (getResultCode()) {
                case Activity.RESULT_OK:
                    // done notify user the message was sent
                    engine.listener.onAlarmDelivered();
                    Intent smsLocationIntent = new Intent(IntentActions.ACTION_ENABLE_ALARM_SMS_LOCATION);
                    context.sendBroadcast(smsLocationIntent);
                    break;
                default:
                    engine.listener.onAlarmNotDelivered();
            }
        }
    }   // onReceive

}
