/*
 * On entry, counts the connect attempt, sets the engine as the peripheral's listener, issues the
 * setup requests and then fires CONNECTED, which moves to CONNECTED. A null peripheral skips the
 * requests but still fires CONNECTED.
 */
package unnamed;

import java.util.UUID;

/**
 * The state when a bluetooth connect request has been sent
 */
public class ConnectingState extends State {
    @Override
    public PeripheralState getState() {
        return PeripheralState.CONNECTING;
    }

    @Override
    public void onEnter(UUID stateId) {
        StatisticsHelper.incrementStatistic(RuntimeController.getInstance().getContext(), "CQ1ConnectCounter");

        Peripheral peripheral = this.machine.getPeripheral();
        if (peripheral != null) {
            // Set first, so the engine is registered as listener before any of the requests below
            // are issued.
            peripheral.setListener(this.machine);
            peripheral.readConfiguration();
            peripheral.registerNotifications();
            peripheral.requestBatteryValue();
            peripheral.getCommonData();
            peripheral.readButtonsCache();
        }
        // With ignoreVoidMsg true, CONNECTED is dropped rather than fired if another event has
        // already moved the machine out of CONNECTING.
        this.machine.triggerEvent(PeripheralEvent.CONNECTED, true);
    }

    @Override
    public void onExit(UUID stateId) {}

    @Override
    public void defineTransitions(StateTransitions transition) {
        // For failing to connect
        transition.from(PeripheralState.GLOBAL)
                .on(PeripheralEvent.STATE_TIMEOUT, PeripheralState.BLUETOOTH_BROKEN)
                .on(PeripheralEvent.CONNECTED, PeripheralState.CONNECTED)
                .on(PeripheralEvent.SLEEP, PeripheralState.SLEEP);
    }
}
