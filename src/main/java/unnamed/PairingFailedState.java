/*
 * Counts the failed pairing, then at once fires NEXT_STATE, which leads back to IDLE; its other
 * transitions are taken from PAIRING.
 */
package unnamed;

import java.util.UUID;

/**
 * The state when pairing has failed
 */
public class PairingFailedState extends State {
    @Override
    public PeripheralState getState() {
        return PeripheralState.PAIRING_FAILED;
    }

    @Override
    public void onEnter(UUID stateId) {
        StatisticsHelper.incrementStatistic(RuntimeController.getInstance().getContext(),
                "PairFailedCounter");

        // trigger does not check canFire, so NEXT_STATE is always passed to the state machine.
        this.machine.trigger(PeripheralEvent.NEXT_STATE);
    }

    @Override
    public void onExit(UUID stateId) {

    }

    @Override
    public void defineTransitions(StateTransitions transition) {
        transition.from(PeripheralState.PAIRING)
                .on(PeripheralEvent.NEXT_STATE, PeripheralState.IDLE);
    }
}
