/*
 * Wraps the check callback for verifying an existing pairing, logging each outcome and forwarding
 * it unchanged.
 */
package unnamed;

class VerifyPairingCallback implements PeripheralCallback {

    final Cq1Manager manager;
    final PeripheralCallback callback;

    VerifyPairingCallback(Cq1Manager pManager, PeripheralCallback pCallback) {
        manager = pManager;
        callback = pCallback;
    }

    @Override
    public void onSuccess(Peripheral pPeripheral) {
        RuntimeController.getInstance().debug("CQ1Manager", String.format("verifyPairing succeeded. Address: %s", pPeripheral.getAddress()));
        callback.onSuccess(pPeripheral);
    }

    @Override
    public void onFailure(Peripheral pPeripheral, boolean pShouldRetry) {
        RuntimeController.getInstance().debug("CQ1Manager", String.format("verifyPairing failed. Address: %s", pPeripheral.getAddress()));
        // Unlike the pairing wrapper, this does not disconnect. Outside pairing mode the failure
        // ends in handleFailure, which disconnects any connected peripheral.
        callback.onFailure(pPeripheral, pShouldRetry);
    }
}
