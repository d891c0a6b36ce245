/*
 * Scanning step. On entry it starts a search for the stored Bluetooth address through a new
 * Cq1Manager, whose results arrive in ScanningCallback.
 */
package unnamed;

import java.util.UUID;

public class ScanningState extends State
{
  public PeripheralState getState()
  {
    return PeripheralState.SCANNING;
  }
  
  public void onEnter(UUID stateId)
  {
    ScanFilter filter = new ScanFilter();
    filter.address = this.machine.getData().bluetoothAddress;
    Cq1Manager manager = new Cq1Manager(RuntimeController.getInstance().getContext(), this.machine.getLightEffects(), 3, new ScanningCallback(this));
    this.machine.setCq1Manager(manager);
    manager.findAndConnect(filter);
  }
  
  public void onExit(UUID stateId) {}
  
  protected void defineTransitions(StateTransitions transitions)
  {
    // CONNECT_FAILED leads to SLEEP, which moves to IDLE after its timer. CONNECTED moves on to
    // CONNECTING, and CANCEL returns to IDLE.
    transitions.forState(PeripheralState.GLOBAL).addTransition(PeripheralEvent.CANCEL, PeripheralState.IDLE).addTransition(PeripheralEvent.CONNECT_FAILED, PeripheralState.SLEEP).addTransition(PeripheralEvent.CONNECTED, PeripheralState.CONNECTING);
  }
}
