package unnamed;

/**
 * Run when the state machine enters or leaves a state.
 */
interface StateAction
{
  void perform();
}
