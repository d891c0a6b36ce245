/*
 * Outcome of a pairing step. PairingVerifyCallback sets shouldUnpair when the stored device number
 * differs.
 */
package unnamed;

public interface PeripheralCallback
{
    void onSuccess(Peripheral peripheral);

    void onFailure(Peripheral peripheral, boolean shouldUnpair);
}
