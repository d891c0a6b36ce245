package unnamed;

import java.util.UUID;

/**
 * The initial state of the machine when everything is initialized
 */
public class IdleState extends State {
    @Override
    public PeripheralState getState() {
        return PeripheralState.IDLE;
    }

    @Override
    public void onEnter(UUID stateId) {
        // The app's own peripheral is closed first so the unexpected-device check sees only
        // connections held elsewhere.
        this.machine.disconnectPeripheral();
        this.machine.checkUnexpectedDevices();

        // When the adapter is off, BLUETOOTH_DISABLED leads to NO_BLUETOOTH unless Bluetooth is
        // broken.
        if (!this.machine.getBluetoothAdapter().isEnabled()) {
            this.machine.trigger(PeripheralEvent.BLUETOOTH_DISABLED);
        } else {
            // First, update the bluetooth address (if any change)
            this.machine.getData().bluetoothAddress = this.machine.getDevice().getBluetoothAddress();
            // if there is not a bluetooth address yet, we cannot do anything.
            if (!this.machine.getData().bluetoothAddress.isEmpty()) {
                // Trigger the next step
                this.machine.trigger(PeripheralEvent.CONNECT);
            }
        }
    }

    @Override
    public void onExit(UUID stateId) {}

    @Override
    public void defineTransitions(StateTransitions transition) {
        transition.from(PeripheralState.GLOBAL)
                .on(PeripheralEvent.CONNECT, PeripheralState.SCANNING)
                .on(PeripheralEvent.START_PAIR, PeripheralState.PAIRING_RUNNING);
    }
}
