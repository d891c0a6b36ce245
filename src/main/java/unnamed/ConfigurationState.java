/*
 * Handler for waiting on configuration. Only GOT_CONFIGURATION has an effect: it moves to IDLE and
 * cancels any booked timeout.
 */
package unnamed;

final class ConfigurationState extends AbstractAlarmState
{
    ConfigurationState ( final AlarmFacade alarmFacade )
    {
        super ( alarmFacade );
    }

    @Override
    AlarmSignal handle ( AlarmEvent in )
    {
        // Any other event is answered with SIGNAL_NO_OP and changes nothing.
        AlarmSignal out = AlarmSignal.SIGNAL_NO_OP;
        switch ( in )
        {
            case GOT_CONFIGURATION:
                setState ( FacadeState.IDLE );
                out = AlarmSignal.SIGNAL_NO_ALARM_NORMAL;
                cancelAlarm ();
                break;
        }
        return out;
    }

}
