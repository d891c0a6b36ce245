/*
 * Receives the pairing or verification result for a checked peripheral and finishes the check
 * through the manager reached as parent.parent.
 */
package unnamed;

class ConnectedPeripheralCallback implements PeripheralCallback {

    final CheckConnectionCallback parent;

    ConnectedPeripheralCallback(CheckConnectionCallback pParent) {
        parent = pParent;
    }

    @Override
    public void onSuccess(Peripheral pPeripheral) {
        RuntimeController.getInstance().debug("CQ1Manager", "handleConnectedPeripheral succeeded");
        // Finalizing is cleared on both paths before reporting, so waitForFinalize can return.
        parent.parent.manager.endFinalize();
        parent.parent.manager.handleSuccess(pPeripheral);
    }

    @Override
    public void onFailure(Peripheral pPeripheral, boolean pShouldRetry) {
        RuntimeController.getInstance().debug("CQ1Manager", "handleConnectedPeripheral failed");
        parent.parent.manager.endFinalize();
        // In pairing mode a failed candidate leads to the next one. Otherwise the retry hint is
        // passed on to the listener.
        if (parent.parent.manager.pairingMode) {
            parent.parent.manager.checkNextPeripheral();
        } else {
            parent.parent.manager.handleFailure(pShouldRetry);
        }
    }
}
