/*
 * Runs when the state machine leaves a state. Under the state's lock it logs and calls onExit with
 * the id issued on entry, which stays current until the next entry.
 */
package unnamed;

 class ExitStateAction
  implements StateAction
{
  ExitStateAction(State state, PeripheralEngine machine)
  {
    this.state = state;
    this.machine = machine;
  }
  
  @Override
  public void perform()
  {
    synchronized (this.state.lock)
    {
      RuntimeController.getInstance().debug("State", String.format("Exited state: %s (%s)", this.machine.getStateMachine().getCurrentState(), this.state.currentStateId));
      this.state.onExit(this.state.currentStateId);
      return;
    }
  }
  
  final PeripheralEngine machine;
  final State state;
}
