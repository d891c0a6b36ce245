/*
 * Receives the three facade broadcast actions and forwards each to the matching AlarmFacade call.
 * A remote reset also passes the AlarmId extra, and any other action is ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AlarmActionReceiver extends BroadcastReceiver {
    final AlarmFacade alarmFacade;

    AlarmActionReceiver(AlarmFacade alarmFacade) {
        this.alarmFacade = alarmFacade;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(AlarmFacade.LOCAL_RESET_ACTION)) {
            alarmFacade.onReset();
            return;
        }

        if (action.equals(AlarmFacade.REMOTE_RESET_ACTION)) {
            // The facade compares this id with its current alarm id before it resets.
            String remoteAlarmId = intent.getStringExtra("AlarmId");
            alarmFacade.onRemoteReset(remoteAlarmId);
            return;
        }

        if (action.equals(AlarmFacade.NEW_ALARM_ACTION)) {
            alarmFacade.onAlarm();
            return;
        }
    }
}
