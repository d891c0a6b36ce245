/*
 * Finishes readConfiguration. It looks for the configuration characteristic among the read results
 * and writes configProvider's bytes to it only when they differ from what the device holds. A
 * failed read only reports an error, and no write follows.
 */
package unnamed;

import android.bluetooth.BluetoothGattCharacteristic;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

class ConfigWriteCallback implements ItemCallback
{

    final Peripheral peripheral;

    ConfigWriteCallback(Peripheral peripheral)
    {
        this.peripheral = peripheral;
    }

    @Override
    public void onFailed(Object failData)
    {
        logConfigWriteFailure((List) failData);
    }

    public void logConfigWriteFailure(List failData)
    {
        RuntimeController.getInstance().reportError("CQ1Peripheral", String.format("Failed updating CQ-1 configuration"));
    }

    public void applyConfiguration(List<BluetoothGattCharacteristic> characteristics)
    {

        for (BluetoothGattCharacteristic characteristic : characteristics)
        {
            // Other characteristics in the list are ignored.
            if (characteristic.getUuid().equals(Peripheral.configUuid))
            {
                byte[] newConfig = peripheral.configProvider.toBytes();

                // The comparison is byte by byte, so an identical configuration causes no write.
                // The write passes no callback, so its outcome is not reported.
                if (!Arrays.equals(newConfig, characteristic.getValue()))
                {
                    peripheral.writeCharacteristic(new UUID[]{peripheral.egpsService, peripheral.egpsAltService}, Peripheral.configUuid, newConfig, null);
                }
            }
        }
    }

    @Override
    public void onCompleted(Object items)
    {
        applyConfiguration((List<BluetoothGattCharacteristic>) items);
    }
}
