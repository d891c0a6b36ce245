/*
 * Handles the result of readButtonsCache. A successful read clears the device's button cache by
 * writing zeros. A failed read only reports an error and leaves the cache as it was.
 */
package unnamed;

import android.bluetooth.BluetoothGattCharacteristic;

import java.util.List;

/**
 * onFailed receives the failure data; onCompleted receives the read characteristics.
 */
class ButtonCacheReadCallback implements ItemCallback
{
    final Peripheral peripheral;

    ButtonCacheReadCallback(Peripheral peripheral)
    {
        this.peripheral = peripheral;
    }

    @Override
    public void onFailed(Object failData)
    {
        logCacheReadFailure((List) failData);
    }

    public void logCacheReadFailure(List failData)
    {
        RuntimeController.getInstance().reportError("CQ1Peripheral", "Failed reading button cache");
    }

    public void clearCacheOnError(List<BluetoothGattCharacteristic> characteristics)
    {
        // The read characteristics are not inspected, so any completed read clears all 16 cache
        // entries.
        peripheral.clearButtonsCache();
    }

    @Override
    public void onCompleted(Object items)
    {
        clearCacheOnError((List<BluetoothGattCharacteristic>) items);
    }
}
