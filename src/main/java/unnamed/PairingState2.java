package unnamed;

import java.util.UUID;

public class PairingState2
  extends State
{
  public PeripheralState getState()
  {
    return PeripheralState.PAIRING_SUCCESS;
  }
  
  /**
   * The peripheral's address is persisted before NEXT_STATE is fired, and the state leaves itself
   * within the same call.
   */
  public void onEnter(UUID paramUUID)
  {
    Peripheral localPeripheral = this.machine.getPeripheral();
    this.machine.getDevice().setBluetoothAddress(RuntimeController.getInstance().getContext(), localPeripheral.getAddress());
    this.machine.trigger(PeripheralEvent.NEXT_STATE);
  }
  
  public void onExit(UUID paramUUID) {}
  
  protected void defineTransitions(StateTransitions paramStateTransitions)
  {
    // The transition is registered on PAIRING, not on PAIRING_SUCCESS.
    paramStateTransitions.forState(PeripheralState.PAIRING).addTransition(PeripheralEvent.NEXT_STATE, PeripheralState.CONNECTING);
  }
}
