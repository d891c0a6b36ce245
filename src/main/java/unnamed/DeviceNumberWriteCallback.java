/*
 * Handles the result of the device-number write made by completePairing. A failure goes to the
 * listener with shouldUnpair false. A success waits and then starts verifyPairing with the same
 * listener, which continues the pairing chain.
 */
package unnamed;

import android.bluetooth.BluetoothGattCharacteristic;

class DeviceNumberWriteCallback implements ItemCallback
{

    final Peripheral peripheral;
    final PeripheralCallback listener;

    DeviceNumberWriteCallback(Peripheral peripheral, PeripheralCallback listener)
    {
        this.peripheral = peripheral;
        this.listener = listener;
    }

    @Override
    public void onFailed(Object failData)
    {
        onDeviceNumberWriteFailed((BluetoothGattCharacteristic) failData);
    }

    public void onDeviceNumberWriteFailed(BluetoothGattCharacteristic result)
    {
        RuntimeController.getInstance().debug("CQ1Peripheral", "Failed writing device number to CQ-1");
        this.listener.onFailure(this.peripheral, false);
    }

    @Override
    public void onCompleted(Object item)
    {
        onDeviceNumberWritten((BluetoothGattCharacteristic) item);
    }

    public void onDeviceNumberWritten(BluetoothGattCharacteristic result)
    {
        RuntimeController.getInstance().debug("CQ1Peripheral", "Succesfully written device number to CQ-1");
        try
        {
            // Blocks the calling thread for two seconds before verification starts. An interrupt
            // only ends the wait early.
            Thread.sleep(2000);
        }
        catch (InterruptedException e)
        {
        }
        this.peripheral.verifyPairing(this.listener);
    }
}
