/*
 * Continues tryPair once the device is confirmed in pairing mode. Success moves on to
 * completePairing with the original listener. Failure goes straight back to that listener, with
 * shouldUnpair unchanged.
 */
package unnamed;

class TryPairCallback implements PeripheralCallback
{

    final Peripheral peripheral;
    final PeripheralCallback listener;

    TryPairCallback(Peripheral peripheral, PeripheralCallback listener)
    {
        this.peripheral = peripheral;
        this.listener = listener;
    }

    @Override
    public void onSuccess(Peripheral peripheral)
    {
        this.peripheral.completePairing(this.listener);
    }

    @Override
    public void onFailure(Peripheral peripheral, boolean shouldUnpair)
    {
        this.listener.onFailure(peripheral, shouldUnpair);
    }
}
