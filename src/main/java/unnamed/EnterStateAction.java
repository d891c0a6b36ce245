/*
 * Runs when the state machine enters a state. Under the state's lock it issues a fresh id,
 * publishes the state name, notifies observers, then calls onEnter.
 */
package unnamed;

import java.util.UUID;

 class EnterStateAction
  implements StateAction
{
  EnterStateAction(State state, PeripheralEngine machine)
  {
    this.state = state;
    this.machine = machine;
  }
  
  @Override
  public void perform()
  {
    synchronized (this.state.lock)
    {
      // Set before onEnter so that isCurrent(stateId) holds there; the field is static, so this
      // replaces the id of the previously entered state.
      this.state.currentStateId = UUID.randomUUID();
      RuntimeController.getInstance().debug("State", String.format("Entered state: %s (%s)", this.machine.getStateMachine().getCurrentState(), this.state.currentStateId));
      this.machine.updateConnectionUris();
      this.machine.getData().state = this.state.getState().toString();
      this.machine.notifyDataChanged();
      this.state.onEnter(this.state.currentStateId);
      return;
    }
  }
  
  final PeripheralEngine machine;
  final State state;
}
