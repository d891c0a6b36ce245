/*
 * Fires when the timeout armed by AlarmFacade.scheduleTimeout expires and sends RESET, the same
 * event that a local reset sends.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AlarmTimeoutReceiver extends BroadcastReceiver
{
    final AlarmFacade alarmFacade;
    
    AlarmTimeoutReceiver(final AlarmFacade alarmFacade) {
        this.alarmFacade = alarmFacade;
    }
    
    @Override
    public void onReceive(final Context context, final Intent intent) {
        this.alarmFacade.handleEvent(AlarmEvent.RESET);
    }
}
