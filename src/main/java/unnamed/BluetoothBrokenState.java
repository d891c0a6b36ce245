package unnamed;

import java.util.Date;
import java.util.UUID;

/**
 * The state which will try to fix broken bluetooth.
 */
public class BluetoothBrokenState extends State {

    private Date lastResetTime;


    @Override
    public PeripheralState getState() {
        return PeripheralState.BLUETOOTH_BROKEN;
    }

    @Override
    public void onEnter(UUID uuid) {
        // Only reset the bluetooth when the last reset was more than 30 minutes ago
        long increment = 30 * 60; // 30 Minutes
        Date now = new Date();
        // This is the number of seconds since the last reset, or 0 if none happened yet.
        long seconds = lastResetTime != null ? (now.getTime() - lastResetTime.getTime()) / 1000 : 0;
        // A reset 20 minutes ago gives 1200 seconds, which is not more than 1800, so no reset
        // happens. NEXT_STATE then returns to IDLE, because no BLUETOOTH_ENABLED would follow.
        if(lastResetTime == null || seconds > increment) {
            lastResetTime = new Date();
            RuntimeController.getInstance().reportError("BluetoothBroken", "Bluetooth seems to be broken, resetting bluetooth");
            // The STATE_OFF this causes is kept from leaving this state by the GlobalState
            // condition; STATE_ON then leads to IDLE.
            this.machine.resetBluetooth();
        } else {
            this.machine.trigger(PeripheralEvent.NEXT_STATE);
        }
    }

    @Override
    public void onExit(UUID uuid) {}

    @Override
    public void defineTransitions(StateTransitions transition) {
        // Continue what we were doing as soon as the bluetooth is enabled again
        transition.from(PeripheralState.GLOBAL)
                .on(PeripheralEvent.NEXT_STATE, PeripheralState.IDLE)
                .on(PeripheralEvent.BLUETOOTH_ENABLED, PeripheralState.IDLE);
    }
}
