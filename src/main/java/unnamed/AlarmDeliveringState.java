package unnamed;

final class AlarmDeliveringState extends AbstractAlarmState
{
    final AlarmFacade controller6;

    AlarmDeliveringState ( final AlarmFacade alarmFacade )
    {
        super ( alarmFacade );
        controller6 = alarmFacade;
    }

    @Override
    AlarmSignal handle ( AlarmEvent in )
    {
        AlarmSignal out = AlarmSignal.SIGNAL_NO_OP;
        switch ( in )
        {
            case PRE_ALARM_TIMEOUT:
                StatisticsHelper.incrementStatistic ( controller6.context, "AlarmCounter" );
                stopPreAlarmTimer();
                setState ( FacadeState.DELIVERING_ALARM );
                controller6.alarmEffects.setTimeIndex ( 0 );
                controller6.portalChannel.start ();
                controller6.scheduleTimeout ();
                break;
            case RESET:
                StatisticsHelper.incrementStatistic ( controller6.context, "AlarmResetCounter" );
                RuntimeController.getInstance().pulseScreen();
                setState ( FacadeState.IDLE );
                controller6.portalChannel.stop ();
                controller6.alarmEffects.setTimeIndex ( 0 );
                controller6.alarmEffects.playPreAlarmReset ();
                out = AlarmSignal.SIGNAL_NO_ALARM_NORMAL;
                cancelAlarm ();
                break;
            case NOT_AUTHORIZED:
                out = AlarmSignal.SIGNAL_NO_ALARM_NOT_AUTHORIZED;
                cancelAlarm ();
                break;
        }
        return out;
    }

    @Override
    void onEnter ()
    {
        RuntimeController.getInstance().pulseScreen();
    }

}
