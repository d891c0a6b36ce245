package unnamed;

import android.bluetooth.BluetoothGattCharacteristic;

import java.util.List;

/**
 * onItemAdded receives the failure data; onItemRemoved receives the read characteristics.
 */
class ButtonCacheReadCallback implements ItemCallback
{
    final Peripheral peripheral;

    ButtonCacheReadCallback(Peripheral peripheral)
    {
        this.peripheral = peripheral;
    }

    @Override
    public void onItemAdded(Object failData)
    {
        logCacheReadFailure((List) failData);
    }

    public void logCacheReadFailure(List failData)
    {
        RuntimeController.getInstance().reportError("CQ1Peripheral", "Failed reading button cache");
    }

    /**
     * The read contents are not used here; the cache is zeroed.
     */
    public void clearCacheOnError(List<BluetoothGattCharacteristic> characteristics)
    {
        peripheral.clearButtonsCache();
    }

    @Override
    public void onItemRemoved(Object items)
    {
        clearCacheOnError((List<BluetoothGattCharacteristic>) items);
    }
}
