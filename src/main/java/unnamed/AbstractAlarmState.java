/*
 * Base class for the per-state handlers of one shared AlarmFacade. Each subclass turns an
 * AlarmEvent into an AlarmSignal and moves the facade through setState. A later call to enterState
 * then runs the new state's onEnter exactly once. The base also owns the facade's single
 * one-second pre-alarm Timer and cancels the booked timeout intent through AlarmManager.
 */
package unnamed;

import android.app.AlarmManager;
import android.content.Context;

import java.util.Timer;

abstract class AbstractAlarmState
{
    final AlarmFacade controller;

    protected AbstractAlarmState ( final AlarmFacade alarmFacade )
    {
        controller = alarmFacade;
    }

    abstract AlarmSignal handle ( AlarmEvent in );

    void onEnter (){}

    /**
     * Sets synchronizing only when the state really changes, so setting the same state again
     * causes no onEnter on the next enterState.
     */
    protected void setState ( FacadeState newState )
    {
        if ( controller.state != newState )
        {
            controller.synchronizing = true;
            final String msg = String.format ( "Set state to %s", newState );
            RuntimeController.getInstance().debug( "AlarmFacade", msg );
        }
        controller.state = newState;
    }

    /**
     * Must follow setState. It looks up the handler registered in stateHandlers for the new state,
     * not this one, and clears the flag afterwards so a second call does nothing.
     */
    void enterState ()
    {
        if ( !controller.synchronizing )
            return;

        RuntimeController.getInstance().debug( "AlarmFacade", String.format ( "onEnterState: %s", controller.state ) );
        final AbstractAlarmState handler = controller.stateHandlers.get ( controller.state );
        handler.onEnter ();
        controller.synchronizing = false;
    }

    protected void cancelAlarm ()
    {
        AlarmManager am = (AlarmManager) controller.context.getSystemService ( Context.ALARM_SERVICE );
        // No timeout is booked before the first alarm, and AlarmManager rejects a null intent.
        if ( controller.timeoutIntent != null )
            am.cancel ( controller.timeoutIntent );
    }

    /**
     * Cancels any running countdown first so that only one Timer ever drives
     * PreAlarmCountdownTask. The task runs at once (delay 0) and then every 1000 ms.
     */
    protected void startPreAlarmTimer()
    {
        if ( controller.timer != null )
        {
            stopPreAlarmTimer();
        }
        controller.timer = new Timer();
        controller.timer.scheduleAtFixedRate( new PreAlarmCountdownTask(controller), 0l, 1000l);
    }

    protected void stopPreAlarmTimer()
    {
        if ( controller.timer != null )
        {
            controller.timer.cancel();
            // Once the timer is cancelled, purge drops its pending tasks, and the null lets the
            // next start create a fresh Timer.
            controller.timer.purge();
            controller.timer = null;
        }
    }
}
