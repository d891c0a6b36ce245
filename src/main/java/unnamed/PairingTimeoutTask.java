package unnamed;

import java.util.TimerTask;
import java.util.UUID;

/**
 * Spawns when the pairing operation has timed out.
 */
class PairingTimeoutTask extends TimerTask {
    final PairingRunningState state;
    private UUID uuid;

    PairingTimeoutTask(PairingRunningState state, UUID stateId) {
        this.state = state;
        this.uuid = stateId;
    }

    @Override
    public void run() {
        RuntimeController.getInstance().debug("PairingRunning", "Pairing timeout triggered.");
        // Only time out for the current state
        if(this.state.isCurrent(this.uuid)) {
            // PAIRING_FAILED leads through the PAIRING parent to PAIRING_FAILED and then to IDLE.
            this.state.machine.trigger(PeripheralEvent.PAIRING_FAILED);
        }
    }
}
