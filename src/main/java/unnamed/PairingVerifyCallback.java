/*
 * Ends the pairing chain. It compares the device number read back from the device with the hash of
 * this phone's ANDROID_ID that completePairing wrote. A match marks the peripheral Paired, which
 * lets handleCharacteristicValue start reporting values, and then signals success. A mismatch
 * disconnects and signals failure with shouldUnpair true.
 */
package unnamed;

import android.bluetooth.BluetoothGattCharacteristic;
import android.provider.Settings;

import java.util.List;

class PairingVerifyCallback implements ItemCallback
{

    final Peripheral peripheral;
    final PeripheralCallback listener;

    PairingVerifyCallback(Peripheral peripheral, PeripheralCallback listener)
    {
        this.peripheral = peripheral;
        this.listener = listener;
    }

    @Override
    public void onFailed(Object failData)
    {
        logDeviceNumberReadFailure((List) failData);
    }

    public void logDeviceNumberReadFailure(List failData)
    {
        RuntimeController.getInstance().reportError("CQ1Peripheral", String.format("Failed reading device number during pairing"));
        // Unverified, so the pairing fails now rather than at its deadline; nothing showed that
        // the number differs, so the device is not unpaired.
        listener.onFailure(peripheral, false);
    }

    public void verifyPairingResult(List<BluetoothGattCharacteristic> results)
    {
        // Starts true, so a result list without the device-number characteristic counts as
        // verified.
        boolean pairingVerified = true;
        for (BluetoothGattCharacteristic result : results)
        {
            if (result.getUuid().equals(Peripheral.remoteDeviceNumberUuid))
            {
                RuntimeController.getInstance().debug("CQ1Peripheral", "Get device number");
                String deviceId = Settings.Secure.getString(peripheral.context.getContentResolver(), Settings.Secure.ANDROID_ID);
                // String.hashCode gives the same int for the same id, so it matches what
                // completePairing wrote from the same ANDROID_ID.
                final int deviceIdHash = deviceId.hashCode();
                final int remoteDeviceHash = DeviceUtils.bytesToInt(result.getValue());
                if (deviceIdHash != remoteDeviceHash)
                {
                    pairingVerified = false;
                }
            }
        }

        RuntimeController.getInstance().debug("CQ1Peripheral", String.format("Pairing verification: %s", pairingVerified));

        if (pairingVerified)
        {
            // The state is set before onSuccess, so the listener already sees a Paired peripheral.
            peripheral.pairingState = PairingStatus.Paired;
            listener.onSuccess(peripheral);
        }
        else
        {
            RuntimeController.getInstance().debug("CQ1Peripheral", "Pairing verify failed");
            // Disconnects before notifying, so the listener receives an already disconnected
            // peripheral.
            peripheral.disconnect();
            listener.onFailure(peripheral, true);
            RuntimeController.getInstance().debug("CQ1Peripheral", "Pairing verify failed signalled");
        }
    }


    @Override
    public void onCompleted(Object items)
    {
        verifyPairingResult((List<BluetoothGattCharacteristic>) items);
    }
}
