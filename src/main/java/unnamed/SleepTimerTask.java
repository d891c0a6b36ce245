/*
 * Fires once on the Timer's background thread and raises NEXT_STATE on its SleepState's machine.
 */
package unnamed;

import java.util.TimerTask;

 class SleepTimerTask extends TimerTask
{
  SleepTimerTask(SleepState state)
  {
    this.state = state;
  }
  
  public void run()
  {
    this.state.machine.trigger(PeripheralEvent.NEXT_STATE);
  }
  
  final SleepState state;
}
