/*
 * Timer task of ConnectedState; each run sends keepAlive to the engine's current peripheral and
 * does nothing while none is set.
 */
package unnamed;

import java.util.TimerTask;

/**
 * Periodically keeps the connection with the peripheral alive.
 */
class KeepAliveTask extends TimerTask {
    final ConnectedState state;

    KeepAliveTask(ConnectedState state) {
        this.state = state;
    }

    @Override
    public void run() {
        Peripheral peripheral = state.machine.getPeripheral();
        if (peripheral != null) {
            peripheral.keepAlive();
        }
    }
}
