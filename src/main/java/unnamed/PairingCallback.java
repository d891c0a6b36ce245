/*
 * Wraps the check callback for a pairing attempt, logging the outcome and forwarding it.
 */
package unnamed;

class PairingCallback implements PeripheralCallback {

    final Cq1Manager manager;
    final PeripheralCallback callback;

    PairingCallback(Cq1Manager pManager, PeripheralCallback pCallback) {
        manager = pManager;
        callback = pCallback;
    }

    @Override
    public void onSuccess(Peripheral pPeripheral) {
        RuntimeController.getInstance().debug("CQ1Manager", String.format("tryPair succeeded. Address: %s", pPeripheral.getAddress()));
        callback.onSuccess(pPeripheral);
    }

    @Override
    public void onFailure(Peripheral pPeripheral, boolean pShouldRetry) {
        RuntimeController.getInstance().debug("CQ1Manager", String.format("tryPair failed. Address: %s", pPeripheral.getAddress()));
        // A failed pairing disconnects the peripheral first, so the next candidate is not tried
        // with this one still linked.
        pPeripheral.disconnect();
        callback.onFailure(pPeripheral, pShouldRetry);
    }
}
