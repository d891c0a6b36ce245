package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * One state of the state machine: its enter and exit actions, its own transitions and the parent
 * whose transitions it inherits.
 */
public class StateTransitions
{
  private final Map<PeripheralEvent, PeripheralState> targets = new HashMap<PeripheralEvent, PeripheralState>();
  private final Map<PeripheralEvent, Condition> conditions = new HashMap<PeripheralEvent, Condition>();
  PeripheralState parent = null;
  StateAction enterAction = null;
  StateAction exitAction = null;

  public StateTransitions setEnterAction(StateAction action)
  {
    this.enterAction = action;
    return this;
  }

  public StateTransitions setExitAction(StateAction action)
  {
    this.exitAction = action;
    return this;
  }

  public StateTransitions from(PeripheralState parent)
  {
    this.parent = parent;
    return this;
  }

  public StateTransitions forState(PeripheralState parent)
  {
    return from(parent);
  }

  public StateTransitions on(PeripheralEvent event, PeripheralState target)
  {
    targets.put(event, target);
    conditions.remove(event);
    return this;
  }

  public StateTransitions addTransition(PeripheralEvent event, PeripheralState target)
  {
    return on(event, target);
  }

  public StateTransitions on(PeripheralEvent event, PeripheralState target, Condition condition)
  {
    targets.put(event, target);
    conditions.put(event, condition);
    return this;
  }

  boolean defines(PeripheralEvent event)
  {
    return targets.containsKey(event);
  }

  /**
   * The target of an own transition, or null while its condition does not hold.
   */
  PeripheralState target(PeripheralEvent event)
  {
    Condition condition = conditions.get(event);
    return condition == null || condition.isBluetoothNotBroken() ? targets.get(event) : null;
  }
}
