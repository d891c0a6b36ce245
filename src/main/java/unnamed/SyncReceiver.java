/*
 * Receives the periodic sync broadcast set by AlarmFacade.scheduleDeviceSync and runs
 * synchronizeDevice, which schedules the next one.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SyncReceiver extends BroadcastReceiver
{
    final AlarmFacade alarmFacade;
    
    SyncReceiver(final AlarmFacade alarmFacade) {
        this.alarmFacade = alarmFacade;
    }
    
    @Override
    public void onReceive(final Context context, final Intent intent) {
        this.alarmFacade.synchronizeDevice();
    }
}
