/*
 * Handler that starts alarm delivery when the pre-alarm countdown ends, or lets a reset stop it
 * first.
 */
package unnamed;

final class AlarmDeliveringState extends AbstractAlarmState
{
    AlarmDeliveringState ( final AlarmFacade alarmFacade )
    {
        super ( alarmFacade );
    }

    @Override
    AlarmSignal handle ( AlarmEvent in )
    {
        AlarmSignal out = AlarmSignal.SIGNAL_NO_OP;
        switch ( in )
        {
            // The countdown task sends this event. The timer is stopped before the state changes,
            // then the outgoing channel is started and a delivery timeout is booked.
            case PRE_ALARM_TIMEOUT:
                StatisticsHelper.incrementStatistic ( controller.context, "AlarmCounter" );
                stopPreAlarmTimer();
                setState ( FacadeState.DELIVERING_ALARM );
                controller.alarmEffects.setTimeIndex ( 0 );
                controller.portalChannel.start ();
                controller.scheduleTimeout ();
                break;
            // Moves back to IDLE, stops the channel and plays the reset effect. The booked timeout
            // is then cancelled.
            case RESET:
                StatisticsHelper.incrementStatistic ( controller.context, "AlarmResetCounter" );
                RuntimeController.getInstance().pulseScreen();
                setState ( FacadeState.IDLE );
                controller.portalChannel.stop ();
                controller.alarmEffects.setTimeIndex ( 0 );
                controller.alarmEffects.playPreAlarmReset ();
                out = AlarmSignal.SIGNAL_NO_ALARM_NORMAL;
                cancelAlarm ();
                break;
            // Reports the refusal but keeps the current state.
            case NOT_AUTHORIZED:
                out = AlarmSignal.SIGNAL_NO_ALARM_NOT_AUTHORIZED;
                cancelAlarm ();
                break;
        }
        return out;
    }

    /**
     * Runs when the facade enters the state registered for this handler.
     */
    @Override
    void onEnter ()
    {
        RuntimeController.getInstance().pulseScreen();
    }

}
