/*
 * Back-off step: it waits 60 seconds on a one-shot Timer, then raises NEXT_STATE to move to IDLE.
 */
package unnamed;

import java.util.Timer;
import java.util.UUID;

public class SleepState extends State
{
  private Timer sleepTimer;
  
  public PeripheralState getState()
  {
    return PeripheralState.SLEEP;
  }
  
  public void onEnter(UUID stateId)
  {
    RuntimeController.getInstance().debug("Sleep", "Sleeping...");
    this.sleepTimer = new Timer();
    this.sleepTimer.schedule(new SleepTimerTask(this), 60000L);
  }
  
  public void onExit(UUID stateId)
  {
    // Cancelling on exit keeps the timer from firing after the state was left early, and it stops
    // the timer's thread.
    if (this.sleepTimer != null)
    {
      this.sleepTimer.cancel();
      this.sleepTimer = null;
    }
  }
  
  protected void defineTransitions(StateTransitions transitions)
  {
    transitions.forState(PeripheralState.GLOBAL).addTransition(PeripheralEvent.NEXT_STATE, PeripheralState.IDLE);
  }
}
