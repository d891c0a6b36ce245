package unnamed;

/**
 * Moves between the states of a StateMachineBuilder. A state's own transitions come before its
 * parent's; an event without a transition changes nothing. Only the states left and entered run
 * their exit and enter actions (a parent's do not), and an enter action may fire the next event.
 */
public class StateMachine
{
  private final StateMachineBuilder builder;
  private PeripheralState currentState;

  public StateMachine(PeripheralState initialState, StateMachineBuilder builder)
  {
    this.builder = builder;
    this.currentState = initialState;
  }

  public synchronized Object getCurrentState()
  {
    return currentState;
  }

  public synchronized boolean isInState(PeripheralState state)
  {
    return currentState == state;
  }

  /**
   * The state that defines the event for the current state: itself or the nearest parent.
   */
  private StateTransitions findDefining(PeripheralEvent event)
  {
    PeripheralState state = currentState;
    while (state != null)
    {
      StateTransitions transitions = builder.states.get(state);
      if (transitions == null)
      {
        return null;
      }
      if (transitions.defines(event))
      {
        return transitions;
      }
      state = transitions.parent;
    }
    return null;
  }

  public synchronized boolean canFire(PeripheralEvent event)
  {
    StateTransitions defining = findDefining(event);
    return defining != null && defining.target(event) != null;
  }

  public synchronized void fire(PeripheralEvent event)
  {
    StateTransitions defining = findDefining(event);
    PeripheralState target = defining == null ? null : defining.target(event);
    if (target == null)
    {
      RuntimeController.getInstance().debug("StateMachine", String.format("No transition for %s in %s", event, currentState));
      return;
    }
    StateTransitions leaving = builder.states.get(currentState);
    if (leaving != null && leaving.exitAction != null)
    {
      leaving.exitAction.perform();
    }
    currentState = target;
    StateTransitions entering = builder.states.get(target);
    if (entering != null && entering.enterAction != null)
    {
      entering.enterAction.perform();
    }
  }
}
