/*
 * On entry, stores the paired peripheral's Bluetooth address on the device and then fires
 * NEXT_STATE at once. The address is saved first, so it is already stored when CONNECTING is
 * entered; PAIRING is given as this state's parent.
 */
package unnamed;

import java.util.UUID;

public class PairingSuccessState
  extends State
{
  public PeripheralState getState()
  {
    return PeripheralState.PAIRING_SUCCESS;
  }
  
  public void onEnter(UUID stateId)
  {
    Peripheral peripheral = this.machine.getPeripheral();
    this.machine.getDevice().setBluetoothAddress(RuntimeController.getInstance().getContext(), peripheral.getAddress());
    this.machine.trigger(PeripheralEvent.NEXT_STATE);
  }
  
  public void onExit(UUID stateId) {}
  
  protected void defineTransitions(StateTransitions transitions)
  {
    transitions.forState(PeripheralState.PAIRING).addTransition(PeripheralEvent.NEXT_STATE, PeripheralState.CONNECTING);
  }
}
