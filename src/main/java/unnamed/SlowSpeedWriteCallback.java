/*
 * Receives the result of the write made by setSlowCommunicationSpeed and only logs it at debug
 * level. Neither outcome triggers further work or reaches a listener.
 */
package unnamed;

import android.bluetooth.BluetoothGattCharacteristic;

class SlowSpeedWriteCallback implements ItemCallback
{

    final Peripheral peripheral;

    SlowSpeedWriteCallback(Peripheral peripheral)
    {
        this.peripheral = peripheral;
    }

    @Override
    public void onFailed(Object failData)
    {
        // The failure data is cast to a single characteristic here, unlike the read callbacks,
        // which cast it to a list.
        onSlowSpeedWriteFailed((BluetoothGattCharacteristic) failData);
    }

    public void onSlowSpeedWriteFailed(BluetoothGattCharacteristic result)
    {
        RuntimeController.getInstance().debug("CQ1Peripheral", "Slow communication speed sent failed");
    }

    @Override
    public void onCompleted(Object item)
    {
        onSlowSpeedWritten((BluetoothGattCharacteristic) item);
    }

    public void onSlowSpeedWritten(BluetoothGattCharacteristic result)
    {
        RuntimeController.getInstance().debug("CQ1Peripheral", "Slow communication speed sent successfully");
    }
}
