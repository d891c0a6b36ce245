/*
 * Judges the buttons read started by checkPairingMode. It takes the pairing bit from the first
 * byte of the first result and reports success when the bit matches expectedMode, and failure
 * otherwise. A failed read also reports failure. Every failure here passes shouldUnpair false.
 */
package unnamed;

import android.bluetooth.BluetoothGattCharacteristic;

import java.util.List;

class PairingModeCheckCallback implements ItemCallback
{

    final boolean expectedMode;
    final Peripheral peripheral;
    final PeripheralCallback listener;

    PairingModeCheckCallback(Peripheral peripheral, boolean expectedMode, PeripheralCallback listener)
    {
        this.peripheral = peripheral;
        this.expectedMode = expectedMode;
        this.listener = listener;
    }

    @Override
    public void onFailed(Object failData)
    {
        onCheckPairingModeFailed((List) failData);
    }

    public void onCheckPairingModeFailed(List failData)
    {
        RuntimeController.getInstance().warn("CQ1Peripheral", String.format("Failed checking pairing mode"));
        this.listener.onFailure(this.peripheral, false);
    }

    public void checkPairingModeResult(List<BluetoothGattCharacteristic> results)
    {
        // Only the first returned characteristic is examined.
        BluetoothGattCharacteristic pairingModeCharacteristic = results.get(0);
        byte pairingModeByte = pairingModeCharacteristic.getValue()[0];
        // Bit 3 of the buttons value is set while the device is in pairing mode
        boolean inPairingMode = (pairingModeByte & (1 << 3)) == (1 << 3);
        // Example: 0x08 or 0x0F give 8 after masking, so the device is in pairing mode; 0x07 gives
        // 0, so it is not.
        RuntimeController.getInstance().debug("CQ1Peripheral", String.format("Check pairing mode result is: %s", inPairingMode));
        // expectedMode is true when called from tryPair and false when called from verifyPairing.
        if (this.expectedMode == inPairingMode)
        {
            this.listener.onSuccess(this.peripheral);
        }
        else
        {
            this.listener.onFailure(this.peripheral, false);
        }
    }

    @Override
    public void onCompleted(Object items)
    {
        checkPairingModeResult((List<BluetoothGattCharacteristic>) items);
    }
}
