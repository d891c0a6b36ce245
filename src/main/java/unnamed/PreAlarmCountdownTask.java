/*
 * Runs once a second on the pre-alarm Timer. Each run plays the effect for the facade's current
 * state and counts alarmCount down by 1000 ms. When the count reaches zero, it fires
 * PRE_ALARM_TIMEOUT once. For example, with a count of 3000, the runs at 0, 1 and 2 s lower it to
 * 0, and the run at 3 s fires the event.
 */
package unnamed;

import java.util.TimerTask;

class PreAlarmCountdownTask extends TimerTask
{
    final AlarmFacade controller;

    PreAlarmCountdownTask ( final AlarmFacade alarmFacade )
    {
        super();
        controller = alarmFacade;
    }

    @Override
    public void run ()
    {
        FacadeState state = controller.state;
        // unsetValue marks that no countdown is active. The count is reset to it before the event
        // fires, so later runs do not fire the event again.
        if ( controller.alarmCount != controller.unsetValue )
            if ( controller.alarmCount > 0 )
                ;
            else
            {
                controller.alarmCount = controller.unsetValue;
                RuntimeController.getInstance().debug( "AlarmFacade", "Start processing PRE_ALARM_TIMEOUT" );
                controller.handleEvent( AlarmEvent.PRE_ALARM_TIMEOUT );
                RuntimeController.getInstance().debug( "AlarmFacade", "Einde processing PRE_ALARM_TIMEOUT" );
                // The state is read again so that the effect played in this run matches the state
                // after the transition.
                state = controller.state;
            }

        controller.alarmEffects.playEffect ( state.toString() );

        // Only a positive count is lowered, so a finished or unset count stays as it is.
        if ( controller.alarmCount > 0 )
            controller.alarmCount -= 1000;
        RuntimeController.getInstance().debug( "AlarmFacade", "Pre alarm timeout Counter: " + controller.alarmCount );
    }
}
