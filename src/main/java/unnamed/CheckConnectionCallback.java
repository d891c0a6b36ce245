/*
 * Receives the connection outcome of one peripheral under check and routes it back to the manager
 * reached through the parent task.
 */
package unnamed;

class CheckConnectionCallback implements ConnectionListener {

    final Peripheral peripheral;
    final CheckPeripheralTask parent;

    CheckConnectionCallback(CheckPeripheralTask pParent, Peripheral pPeripheral) {
        parent = pParent;
        peripheral = pPeripheral;
    }

    @Override
    public void onConnected() {
        // Once connected, the manager pairs or verifies the peripheral, and the result comes back
        // through ConnectedPeripheralCallback.
        parent.manager.handleConnected(peripheral, new ConnectedPeripheralCallback(this));
    }

    @Override
    public void onDisconnected(String pReason) {
        RuntimeController.getInstance().debug("CQ1Manager", String.format("Disconnected while checking CQ-1. Reason: %s", pReason));
    }

    @Override
    public void onConnectionFailed() {
        RuntimeController.getInstance().debug("CQ1Manager", "Failed to connect while checking CQ-1");
        // Finalizing is cleared before moving on, so a waiting stop can proceed. In pairing mode
        // the next candidate is tried instead of ending the run.
        parent.manager.endFinalize();

        if (parent.manager.pairingMode) {
            parent.manager.checkNextPeripheral();
        } else {
            parent.manager.handleFailure(false);
        }
    }
}
