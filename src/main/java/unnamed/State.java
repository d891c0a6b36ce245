/*
 * Base for machine states. start binds the machine and registers the state with its enter action,
 * exit action and subclass-defined transitions, so start must run before any action fires.
 */
package unnamed;

import java.util.UUID;

public abstract class State
{
  /**
   * Static, so every state shares one id, replaced on each entry.
   */
  static UUID currentStateId = null;
  protected PeripheralEngine machine;
  Object lock = new Object();
  
  public abstract PeripheralState getState();
  
  public final void start(PeripheralEngine machine, StateMachineBuilder builder) {
    this.machine = machine;
    
    final EnterStateAction enterAction = new EnterStateAction(this, machine);
    
    final ExitStateAction exitAction = new ExitStateAction(this, machine);
    defineTransitions(builder
        .defineState(getState())
        .setEnterAction(enterAction)
        .setExitAction(exitAction));
  }
  
  protected void onEnter(UUID stateId) {}
  
  protected abstract void defineTransitions(StateTransitions transitions);
  
  protected void onExit(UUID stateId) {}
  
  /**
   * Compares by reference and is true only for the id issued by the latest entry of any state.
   */
  protected boolean isCurrent(UUID stateId) {
    synchronized (lock) {
      return currentStateId == stateId;
    }
  }
}
