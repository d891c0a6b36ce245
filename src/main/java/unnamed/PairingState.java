package unnamed;

import java.util.UUID;

/**
 * The parent state of the pairing states
 */
public class PairingState extends State {
    @Override
    public PeripheralState getState() {
        return PeripheralState.PAIRING;
    }

    @Override
    public void onEnter(UUID stateId) {

    }

    @Override
    public void onExit(UUID stateId) {

    }

    @Override
    public void defineTransitions(StateTransitions transition) {
        // A failed or canceled pairing ends in the pairing failed state, a successful
        // pairing in the pairing success state.
        transition.from(PeripheralState.GLOBAL)
                .on(PeripheralEvent.PAIRING_FAILED, PeripheralState.PAIRING_FAILED)
                .on(PeripheralEvent.CANCEL, PeripheralState.PAIRING_FAILED)
                .on(PeripheralEvent.PAIRING_SUCCESS, PeripheralState.PAIRING_SUCCESS);
    }
}
