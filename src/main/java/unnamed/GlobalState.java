package unnamed;

import java.util.UUID;

/**
 * State which actually is no state at all, but instead allows us to "inherit" from specific
 * states. An inheritance simply is a global state, and all states are subs of this state.
 * Contains:
 * - RESET to INIT
 * - UNPAIR to UNPAIRING
 * - BLUETOOTH_BROKEN to BLUETOOTH_BROKEN
 * - BLUETOOTH_DISABLED to NO_BLUETOOTH, unless bluetooth is broken
 */
public class GlobalState extends State {
    @Override
    public PeripheralState getState() {
        return PeripheralState.GLOBAL;
    }

    @Override
    public void onEnter(UUID stateId) {

    }

    @Override
    public void onExit(UUID stateId) {

    }

    @Override
    public void defineTransitions(StateTransitions transition) {
        // We can reset the engine from anywhere
        transition.on(PeripheralEvent.RESET, PeripheralState.INIT)
                .on(PeripheralEvent.UNPAIR, PeripheralState.UNPAIRING)
                // When bluetooth is broken, we want to reset it, and broken should override
                // the next BLUETOOTH_DISABLED, so disabling bluetooth while in the broken
                // state keeps the broken state
                .on(PeripheralEvent.BLUETOOTH_BROKEN, PeripheralState.BLUETOOTH_BROKEN)
                .on(PeripheralEvent.BLUETOOTH_DISABLED, PeripheralState.NO_BLUETOOTH,
                        new BluetoothNotBrokenCondition(this));
    }
}
