package unnamed;

import java.util.UUID;

/**
 * This is the initial state. It moves to idle once the engine is initialized.
 */
public class InitState extends State {
    @Override
    public PeripheralState getState() {
        return PeripheralState.INIT;
    }

    @Override
    public void onEnter(UUID stateId) {
    }

    @Override
    public void onExit(UUID stateId) {}

    @Override
    public void defineTransitions(StateTransitions transition) {
        // checkInitialized fires INITIALIZED only from setListener or setDevice. After a RESET,
        // the machine waits here until one of them is called again.
        transition.on(PeripheralEvent.INITIALIZED, PeripheralState.IDLE);
    }

}
