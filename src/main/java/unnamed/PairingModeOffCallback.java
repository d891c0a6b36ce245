/*
 * Continues verifyPairing after the pairing-mode check. Success means the device has left pairing
 * mode, so the device number is read back. Failure disconnects the peripheral before forwarding to
 * the listener.
 */
package unnamed;

class PairingModeOffCallback implements PeripheralCallback
{

    final Peripheral peripheral;
    final PeripheralCallback listener;

    PairingModeOffCallback(Peripheral peripheral, PeripheralCallback listener)
    {
        this.peripheral = peripheral;
        this.listener = listener;
    }

    @Override
    public void onSuccess(Peripheral peripheral)
    {
        this.peripheral.readRemoteDeviceNumber(this.listener);
    }

    @Override
    public void onFailure(Peripheral peripheral, boolean shouldUnpair)
    {
        RuntimeController.getInstance().debug("CQ1Peripheral", "CQ-1 is not in pairing mode");
        this.peripheral.disconnect();
        this.listener.onFailure(peripheral, shouldUnpair);
    }
}
