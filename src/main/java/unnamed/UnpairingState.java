/*
 * Unpairing step. On entry it passes empty strings to the peripheral settings' Bluetooth address
 * and number setters, clears the machine data, then raises UNPAIRED, which leads to DISCONNECTING.
 */
package unnamed;

import java.util.UUID;

public class UnpairingState extends State
{
  public PeripheralState getState()
  {
    return PeripheralState.UNPAIRING;
  }
  
  public void onEnter(UUID stateId)
  {
    // The PERIPHERAL entry must be a PeripheralSettings, or this cast throws.
    PeripheralSettings settings = (PeripheralSettings) Configuration.getComponent(Component.PERIPHERAL);
    settings.setBluetoothAddress(RuntimeController.getInstance().getContext(), "");
    settings.setBluetoothPnsnNumber(RuntimeController.getInstance().getContext(), "");
    this.machine.getData().clear();
    this.machine.trigger(PeripheralEvent.UNPAIRED);
  }
  
  public void onExit(UUID stateId) {}
  
  protected void defineTransitions(StateTransitions transitions)
  {
    transitions.forState(PeripheralState.GLOBAL).addTransition(PeripheralEvent.UNPAIRED, PeripheralState.DISCONNECTING);
  }
}
