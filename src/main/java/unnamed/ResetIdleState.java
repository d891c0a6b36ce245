/*
 * Handler that resets an active alarm back to IDLE, either locally or on a remote request. Both go
 * through resetAlarm and differ only in the channel call that follows. Not-authorized is reported
 * without a state change, and entering the state schedules a device sync.
 */
package unnamed;

final class ResetIdleState extends AbstractAlarmState
{
    ResetIdleState ( final AlarmFacade alarmFacade )
    {
        super ( alarmFacade );
    }

    /**
     * Shared reset path: counts the reset, pulses the screen, moves to IDLE, plays the reset
     * effect and cancels the booked timeout.
     */
    private AlarmSignal resetAlarm () {
        StatisticsHelper.incrementStatistic ( controller.context, "AlarmResetCounter" );
        RuntimeController.getInstance().pulseScreen();
        setState ( FacadeState.IDLE );
        controller.alarmEffects.setTimeIndex ( 0 );
        controller.alarmEffects.playAlarmReset ();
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
            // A remote reset calls the channel's reset, while a local RESET stops the channel.
            case REMOTE_RESET:
                returnCode = resetAlarm ();
                controller.portalChannel.reset ();
                break;
            case RESET:
                returnCode = resetAlarm ();
                controller.portalChannel.stop ();
                break;
        }
        return returnCode;
    }

    @Override
    void onEnter ()
    {
        controller.scheduleDeviceSync ();
    }
}
