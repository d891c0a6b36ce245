package unnamed;

import android.bluetooth.BluetoothAdapter;

import java.util.Timer;
import java.util.UUID;

/**
 * The state when Bluetooth is disabled
 */
public class NoBluetoothState extends State {

    private Timer intTimer;

    final void checkBluetoothEnabled() {
        BluetoothAdapter adapter = this.machine.getBluetoothAdapter();
        // This poll runs every 10 seconds on the timer thread. It catches an enable whose
        // broadcast was missed; a broadcast that does arrive leaves this state first.
        if (adapter.isEnabled()) {
            // Enable on detect. Intent has priority
            this.machine.trigger(PeripheralEvent.BLUETOOTH_ENABLED);
            RuntimeController.getInstance().warn("NoBluetooth",
                    "Bluetooth enabling not detected by intent, enabling this anyhow.");
        }
    }

    @Override
    public PeripheralState getState() {
        return PeripheralState.NO_BLUETOOTH;
    }

    @Override
    public void onEnter(UUID uuid) {
        // On enter, start a timer to check whether bluetooth is enabled
        this.intTimer = new Timer();
        // The first check runs 10 seconds after entry.
        this.intTimer.scheduleAtFixedRate(new BluetoothEnableCheckTask(this),
                10 * 1000,
                10 * 1000);
    }

    @Override
    public void onExit(UUID uuid) {
        // On exit, clean up the timer
        if (this.intTimer != null) {
            // Cancelling on exit stops polling once any event has left this state.
            this.intTimer.cancel();
            this.intTimer = null;
        }
    }

    @Override
    public void defineTransitions(StateTransitions transition) {
        // Move to idle as soon as bluetooth is enabled
        transition.from(PeripheralState.GLOBAL)
                .on(PeripheralEvent.BLUETOOTH_ENABLED, PeripheralState.IDLE);
    }
}
