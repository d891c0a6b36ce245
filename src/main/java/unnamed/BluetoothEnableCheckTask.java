package unnamed;

import java.util.TimerTask;

/**
 * Implements a timer which will attempt to check if bluetooth is enabled. When the bluetooth
 * is enabled, it will move to the idle state.
 */
class BluetoothEnableCheckTask extends TimerTask {
    final NoBluetoothState state;

    BluetoothEnableCheckTask(NoBluetoothState state) {
        this.state = state;
    }

    @Override
    public void run() {
        // This runs on the Timer thread, not the main thread.
        this.state.checkBluetoothEnabled();
    }
}
