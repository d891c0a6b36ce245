package unnamed;

import java.util.UUID;

/**
 * The state when a bluetooth disconnect request has been sent to actively disconnect
 * the GATT connection.
 */
public class DisconnectingState extends State {

    @Override
    public PeripheralState getState() {
        return PeripheralState.DISCONNECTING;
    }

    @Override
    public void onEnter(UUID stateId) {
        // Increment a stat for statistics
        StatisticsHelper.incrementStatistic(RuntimeController.getInstance().getContext(),
                "CQ1DisconnectCounter");

        // On enter, actively disconnect the GATT connection
        this.machine.disconnectPeripheral();
    }

    @Override
    public void onExit(UUID stateId) {
        // Not used
    }

    @Override
    public void defineTransitions(StateTransitions transition) {
        // The disconnected event must always trigger the transition to IDLE as soon
        // as the CQ-1 has actually been disconnected
        transition.from(PeripheralState.GLOBAL)
                .on(PeripheralEvent.DISCONNECTED, PeripheralState.IDLE);
    }
}
