/*
 * Handler that starts a pre-alarm on PRE_ALARM. It gives the alarm a new id, moves to PRE_ALARM
 * and notifies the user over the channel. It then records the start and end times and starts the
 * one-second countdown that later fires PRE_ALARM_TIMEOUT. A reset only stops the countdown.
 * Entering the state registered for this handler releases the wake lock, stops the timer and
 * schedules a device sync.
 */
package unnamed;

import java.util.Calendar;

class PreAlarmState extends AbstractAlarmState
{
    PreAlarmState ( final AlarmFacade alarmFacade )
    {
        super ( alarmFacade );
    }

    @Override
    AlarmSignal handle ( AlarmEvent in )
    {
        AlarmSignal out = AlarmSignal.SIGNAL_NO_OP;
        switch ( in )
        {
            case PRE_ALARM:
                RuntimeController.getInstance().debug ( "AlarmFacade", String.format ( "PRE_ALARM requested in IDLE state" ) );
                controller.alarmId = UuidGenerator.generate ();
                RuntimeController.getInstance().debug ( "AlarmFacade", String.format ( "Assigned new AlarmId: %s", controller.alarmId ) );
                setState ( FacadeState.PRE_ALARM );
                controller.portalChannel.notifyUser ( controller.alarmId );

                Calendar cal = Calendar.getInstance ();
                controller.preAlarmStart = cal.getTime ();

                // Seconds from the alarm settings are turned into milliseconds. For example, 30 s
                // gives 30000 ms, so preAlarmEnd is 30 s after preAlarmStart.
                int timeoutValue = ( (AlarmSettings) Configuration.getComponent ( Component.ALARM ) ).getPreAlarmTimeoutInSeconds () * 1000;

                cal.add ( Calendar.MILLISECOND, timeoutValue );

                controller.preAlarmEnd = cal.getTime ();
                out = AlarmSignal.SIGNAL_PRE_ALARM;

                // The count is in milliseconds to match the countdown task, which subtracts 1000
                // each tick.
                controller.alarmCount = timeoutValue;
                controller.alarmEffects.setTimeIndex ( 0 );
                // The countdown starts last, after the count and effect index are set, because its
                // first run happens at once.
                startPreAlarmTimer ();
                break;
            // Stops the countdown and rewinds the effect, but leaves the state unchanged.
            case RESET:
                stopPreAlarmTimer ();;
                controller.alarmEffects.setTimeIndex ( 0 );
                break;
        }
        return out;
    }

    @Override
    void onEnter ()
    {
        RuntimeController.getInstance().releaseWakeLock();
        stopPreAlarmTimer();
        controller.scheduleDeviceSync ();
    }
}
