/*
 * Receiver for STOP_ACTION broadcasts. Each one stops the alarm facade, while the service itself
 * keeps running.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class StopAlarmReceiver extends BroadcastReceiver
{
    final
    AlarmingService service;

    StopAlarmReceiver ( AlarmingService alarmingService )
    {
        super();
        service = alarmingService;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        RuntimeController.getInstance().debug( "AlarmingService", "Stopping alarming facade from intent." );
        // Runs through the synchronized stopAlarmFacade, so it cannot overlap a concurrent start.
        service.stopAlarmFacade();
    }
}
