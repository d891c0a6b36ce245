package unnamed;

final class ResetIdleState extends AbstractAlarmState
{
    final
    AlarmFacade controller2;

    ResetIdleState ( final AlarmFacade alarmFacade )
    {
        super ( alarmFacade );
        controller2 = alarmFacade;
    }

    private AlarmSignal resetAlarm () {
        StatisticsHelper.incrementStatistic ( controller2.context, "AlarmResetCounter" );
        RuntimeController.getInstance().pulseScreen();
        setState ( FacadeState.IDLE );
        controller2.alarmEffects.setTimeIndex ( 0 );
        controller2.alarmEffects.playAlarmReset ();
        cancelAlarm ();
        return AlarmSignal.SIGNAL_NO_ALARM_NORMAL;
    }

    @Override
    AlarmSignal handle ( AlarmEvent in )
    {
        AlarmSignal returnCode = AlarmSignal.SIGNAL_NO_OP;
        switch ( in )
        {
            case NOT_AUTHORIZED:
                returnCode = AlarmSignal.SIGNAL_NO_ALARM_NOT_AUTHORIZED;
                cancelAlarm ();
                break;
            case REMOTE_RESET:
                returnCode = resetAlarm ();
                controller2.portalChannel.reset ();
                break;
            case RESET:
                returnCode = resetAlarm ();
                controller2.portalChannel.stop ();
                break;
        }
        return returnCode;
    }

    @Override
    void onEnter ()
    {
        controller2.scheduleDeviceSync ();
    }
}
