/*
 * Turns the outcome of the search started by ScanningState into machine events. Success stores the
 * peripheral and raises CONNECTED, and failure raises UNPAIR or CONNECT_FAILED.
 */
package unnamed;

 class ScanningCallback
  implements ItemCallback
{
  ScanningCallback(ScanningState state)
  {
    this.state = state;
  }
  
  @Override
  public void onCompleted(Object peripheral)
  {
    this.state.machine.setPeripheral((Peripheral) peripheral);
    this.state.machine.triggerEvent(PeripheralEvent.CONNECTED, true);
  }
  
  @Override
  public void onFailed(Object permanent)
  {
    PeripheralState currentState = (PeripheralState)this.state.machine.getStateMachine().getCurrentState();
    // Failures that arrive after the machine has left SCANNING are only logged, so they cannot
    // move a state that no longer expects them.
    if (currentState == PeripheralState.SCANNING)
    {
      // The argument must be a Boolean; true means the failure is permanent.
      if (((Boolean) permanent).booleanValue())
      {
        RuntimeController.getInstance().debug("Scanning", "Connecting to the cq-1 failed permanently, unpairing. This usually happens when the CQ-1 is paired to another device");
        this.state.machine.trigger(PeripheralEvent.UNPAIR);
        return;
      }
      RuntimeController.getInstance().debug("Scanning", "Connecting to the cq-1 failed temporarily.");
      this.state.machine.trigger(PeripheralEvent.CONNECT_FAILED);
      return;
    }
    RuntimeController.getInstance().debug("Scanning", String.format("Connect failed in state: %s", currentState));
  }
  
  final ScanningState state;
}
