/*
 * Binder that gives a bound client the running AlarmingService.
 */
package unnamed;

import android.os.Binder;

public class AlarmingBinder extends Binder
{
    final AlarmingService service;

    public AlarmingBinder ( AlarmingService alarmingService )
    {
        super();
        service = alarmingService;
    }

}
