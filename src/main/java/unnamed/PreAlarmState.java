package unnamed;

import java.util.Calendar;

class PreAlarmState extends AbstractAlarmState
{
    final AlarmFacade controller4;

    PreAlarmState ( final AlarmFacade alarmFacade )
    {
        super ( alarmFacade );
        controller4 = alarmFacade;
    }

    @Override
    AlarmSignal handle ( AlarmEvent in )
    {
        AlarmSignal out = AlarmSignal.SIGNAL_NO_OP;
        switch ( in )
        {
            case PRE_ALARM:
                RuntimeController.getInstance().debug ( "AlarmFacade", String.format ( "PRE_ALARM requested in IDLE state" ) );
                controller4.alarmId = UuidGenerator.generate ();
                RuntimeController.getInstance().debug ( "AlarmFacade", String.format ( "Assigned new AlarmId: %s", controller4.alarmId ) );
                setState ( FacadeState.PRE_ALARM );
                controller4.portalChannel.notifyUser ( controller4.alarmId );

                Calendar cal = Calendar.getInstance ();
                controller4.preAlarmStart = cal.getTime ();

                int timeoutValue = ( (AlarmSettings) Configuration.getComponent ( Component.ALARM ) ).getPreAlarmTimeoutInSeconds () * 1000;

                cal.add ( Calendar.MILLISECOND, timeoutValue );

                controller4.preAlarmEnd = cal.getTime ();
                out = AlarmSignal.SIGNAL_PRE_ALARM;

                controller4.alarmCount = timeoutValue;
                controller4.alarmEffects.setTimeIndex ( 0 );
                startPreAlarmTimer ();
                break;
            case RESET:
                stopPreAlarmTimer ();;
                controller4.alarmEffects.setTimeIndex ( 0 );
                break;
        }
        return out;
    }

    @Override
    void onEnter ()
    {
        RuntimeController.getInstance().releaseWakeLock();
        stopPreAlarmTimer();
        controller4.scheduleDeviceSync ();
    }
}
