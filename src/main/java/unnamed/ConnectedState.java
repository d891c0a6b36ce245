/*
 * While connected, runs a KeepAliveTask on a timer, first after 10 seconds and then every 5
 * minutes, and cancels it on exit; DISCONNECT or DISCONNECTED moves to DISCONNECTING.
 */
package unnamed;

import java.util.Timer;
import java.util.UUID;

/**
 * The state when we have successfully initialized a connection
 */
public class ConnectedState extends State {

    private Timer t;

    @Override
    public PeripheralState getState() {
        return PeripheralState.CONNECTED;
    }

    @Override
    public void onEnter(UUID uuid) {
        this.t = new Timer();
        this.t.scheduleAtFixedRate(new KeepAliveTask(this),
                10 * 1000, 5 * 60 * 1000);
    }

    @Override
    public void onExit(UUID uuid) {
        if(this.t != null) {
            // A cancelled Timer cannot be reused, so onEnter always builds a new one; nulling it
            // makes a repeated onExit harmless.
            this.t.cancel();
            this.t = null;
        }
    }

    @Override
    public void defineTransitions(StateTransitions transition) {
        transition.from(PeripheralState.GLOBAL)
                .on(PeripheralEvent.DISCONNECT, PeripheralState.DISCONNECTING)
                .on(PeripheralEvent.DISCONNECTED, PeripheralState.DISCONNECTING);
    }
}
