package unnamed;

import java.util.Timer;
import java.util.UUID;

/**
 * The pairing state when an active pairing operation is happening and we are waiting
 * for an application client to press the CQ-1 button.
 */
public class PairingRunningState extends State {

    private Timer timeoutTimer;
    private Timer managerTimer;

    @Override
    public PeripheralState getState() {
        return PeripheralState.PAIRING_RUNNING;
    }

    @Override
    public void onEnter(UUID stateId) {
        StatisticsHelper.incrementStatistic(RuntimeController.getInstance().getContext(),
                "PairStartCounter");
        // On enter, we start the CQ-1 manager to scan for pairing. If the manager returned
        // a valid result within 75 seconds, we have a valid pairing.
        Cq1Manager mgr = new Cq1Manager(RuntimeController.getInstance().getContext(),
                this.machine.getLightEffects(),
                1,
                new PairingRunningCallback(this));
        ScanFilter scanFilter = new ScanFilter();
        scanFilter.name = "CQ-1";

        // The manager is stored before scanning starts so cancelPairing and
        // PairingManagerTimeoutTask can stop it.
        this.machine.setCq1Manager(mgr);
        mgr.startPairing(scanFilter);

        // Also, schedule a timer to stop the manager after a specific timeout

        // 67 Seconds
        this.managerTimer = new Timer();
        // The manager is stopped after 67 seconds, 8 seconds before the state itself times out at
        // 75 seconds.
        this.managerTimer.schedule(new PairingManagerTimeoutTask(this),
                67 * 1000);

        // Timeout the pairing running state after 75 seconds
        this.timeoutTimer = new Timer();
        // The state id is passed on so a timer left over from an earlier entry does nothing.
        this.timeoutTimer.schedule(new PairingTimeoutTask(this, stateId),
                75 * 1000);
    }

    @Override
    public void onExit(UUID stateId) {
        // Both timers are cancelled on exit so neither acts after pairing ends by success or
        // cancel.
        if(this.managerTimer != null) {
            this.managerTimer.cancel();
            this.managerTimer = null;
        }
        if (this.timeoutTimer != null) {
            this.timeoutTimer.cancel();
            this.timeoutTimer = null;
        }
    }

    @Override
    public void defineTransitions(StateTransitions transition) {
        // Uses the transitions of the pairing state
        transition.from(PeripheralState.PAIRING);
    }
}
