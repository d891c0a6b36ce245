/*
 * Handler for the outcome of an alarm already being sent. Delivered moves to ALARM. Not delivered
 * or rejected moves to IDLE_ALARM_NOT_DELIVERED, cancels the timeout and plays a matching effect.
 * A reset returns to IDLE.
 */
package unnamed;

final class AlarmDeliveryState extends AbstractAlarmState
{
    AlarmDeliveryState( final AlarmFacade alarmFacade )
    {
        super( alarmFacade );
    }

    @Override
    AlarmSignal handle( AlarmEvent in )
    {
        AlarmSignal out = AlarmSignal.SIGNAL_NO_OP;
        switch ( in )
        {
            case RESET:
                StatisticsHelper.incrementStatistic( controller.context, "AlarmResetCounter" );
                RuntimeController.getInstance().pulseScreen();
                setState( FacadeState.IDLE );
                controller.portalChannel.stop();
                controller.alarmEffects.setTimeIndex( 0 );
                controller.alarmEffects.playPreAlarmReset();

                out = AlarmSignal.SIGNAL_NO_ALARM_NORMAL;
                cancelAlarm();
                break;
            // Only this case leaves the booked timeout in place.
            case ALARM_DELIVERED:
                setState( FacadeState.ALARM );
                out = AlarmSignal.SIGNAL_ALARM;
                break;
            // Not-delivered and rejected differ only in the effect played afterwards.
            case ALARM_NOT_DELIVERED:
                setState( FacadeState.IDLE_ALARM_NOT_DELIVERED );
                controller.alarmEffects.setTimeIndex( 0 );
                out = AlarmSignal.SIGNAL_NO_ALARM_ALARM_NOT_DELIVERED;
                cancelAlarm();

                controller.alarmEffects.playNotDelivered();
                break;
            // PlatformAlarmListener swaps portalChannel before sending this event, so this start
            // uses the new channel and the state is kept.
            case RESEND_ALARM:
                controller.portalChannel.start();
                break;
            case ALARM_REJECTED:
                setState( FacadeState.IDLE_ALARM_NOT_DELIVERED );
                controller.alarmEffects.setTimeIndex( 0 );
                out = AlarmSignal.SIGNAL_NO_ALARM_ALARM_NOT_DELIVERED;
                cancelAlarm();

                controller.alarmEffects.playRejected();
                break;
        }
        return out;
    }
}
