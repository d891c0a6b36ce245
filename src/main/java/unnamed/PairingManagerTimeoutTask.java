package unnamed;

import java.util.TimerTask;

/**
 * Triggers a stop on the CQ-1 manager to ensure the manager will stop the scanning operation
 * internally. It may happen that this state gets exited and the manager is still running,
 * so we have to try to manually stop the manager.
 */
class PairingManagerTimeoutTask extends TimerTask {
    final PairingRunningState state;

    PairingManagerTimeoutTask(PairingRunningState state) {
        this.state = state;
    }

    @Override
    public void run() {
        RuntimeController.getInstance().debug("PairingRunning",
                "CQ-1 manager pairing timeout triggered. Stopping cq1manager if still available");
        // The manager is read once because cancelPairing may clear it from another thread.
        Cq1Manager cq1Manager = this.state.machine.getCq1Manager();
        if(cq1Manager != null) {
            cq1Manager.stop();
            // Clearing the manager keeps cancelPairing from stopping it a second time.
            this.state.machine.setCq1Manager(null);
        }
    }
}
