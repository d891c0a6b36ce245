/*
 * Fills an EnumMap from each state to its transitions, which StateMachine reads for targets,
 * parents and actions.
 */
package unnamed;

import java.util.EnumMap;
import java.util.Map;

/**
 * Collects the states of a state machine.
 */
public class StateMachineBuilder
{
  final Map<PeripheralState, StateTransitions> states = new EnumMap<PeripheralState, StateTransitions>(PeripheralState.class);

  /**
   * Defining a state again replaces its earlier transitions.
   */
  public StateTransitions defineState(PeripheralState state)
  {
    StateTransitions transitions = new StateTransitions();
    states.put(state, transitions);
    return transitions;
  }
}
