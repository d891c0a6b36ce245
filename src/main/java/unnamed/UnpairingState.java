package unnamed;

import java.util.UUID;

public class UnpairingState extends State
{
  public PeripheralState getState()
  {
    return PeripheralState.UNPAIRING;
  }
  
  /**
   * The stored Bluetooth address and Pnsn setting are overwritten and the peripheral data is
   * cleared before UNPAIRED moves the machine on to DISCONNECTING.
   */
  public void onEnter(UUID paramUUID)
  {
    PeripheralSettings localPeripheralSettings = (PeripheralSettings)Configuration.getComponent(Component.PERIPHERAL);
    localPeripheralSettings.setBluetoothAddress(RuntimeController.getInstance().getContext(), "");
    localPeripheralSettings.setBluetoothPnsnNumber(RuntimeController.getInstance().getContext(), "");
    this.machine.getData().clear();
    this.machine.trigger(PeripheralEvent.UNPAIRED);
  }
  
  public void onExit(UUID paramUUID) {}
  
  protected void defineTransitions(StateTransitions paramStateTransitions)
  {
    paramStateTransitions.forState(PeripheralState.GLOBAL).addTransition(PeripheralEvent.UNPAIRED, PeripheralState.DISCONNECTING);
  }
}
