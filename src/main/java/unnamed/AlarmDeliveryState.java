package unnamed;

final class AlarmDeliveryState extends AbstractAlarmState
{
    final AlarmFacade controller3;

    AlarmDeliveryState( final AlarmFacade alarmFacade )
    {
        super( alarmFacade );
        controller3 = alarmFacade;
    }

    @Override
    AlarmSignal handle( AlarmEvent in )
    {
        AlarmSignal out = AlarmSignal.SIGNAL_NO_OP;
        switch ( in )
        {
            case RESET:
                StatisticsHelper.incrementStatistic( controller3.context, "AlarmResetCounter" );
                RuntimeController.getInstance().pulseScreen();
                setState( FacadeState.IDLE );
                controller3.portalChannel.stop();
                controller3.alarmEffects.setTimeIndex( 0 );
                controller3.alarmEffects.playPreAlarmReset();

                out = AlarmSignal.SIGNAL_NO_ALARM_NORMAL;
                cancelAlarm();
                break;
            case ALARM_DELIVERED:
                setState( FacadeState.ALARM );
                out = AlarmSignal.SIGNAL_ALARM;
                break;
            case ALARM_NOT_DELIVERED:
                setState( FacadeState.IDLE_ALARM_NOT_DELIVERED );
                controller3.alarmEffects.setTimeIndex( 0 );
                out = AlarmSignal.SIGNAL_NO_ALARM_ALARM_NOT_DELIVERED;
                cancelAlarm();

                controller3.alarmEffects.playNotDelivered();
                break;
            case RESEND_ALARM:
                controller3.portalChannel.start();
                break;
            case ALARM_REJECTED:
                setState( FacadeState.IDLE_ALARM_NOT_DELIVERED );
                controller3.alarmEffects.setTimeIndex( 0 );
                out = AlarmSignal.SIGNAL_NO_ALARM_ALARM_NOT_DELIVERED;
                cancelAlarm();

                controller3.alarmEffects.playRejected();
                break;
        }
        return out;
    }
}
