/*
 * Delivers a characteristic write result as a Runnable. It calls the owner's general callback,
 * then the current request's callback, then asks the queue for the next request.
 */
package unnamed;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

class CharacteristicWriteTask implements Runnable {

    final BluetoothGatt gatt;
    final BluetoothGattCharacteristic characteristic;
    final int status;
    final GattCallbackHolder owner;

    CharacteristicWriteTask(GattCallbackHolder pOwner, BluetoothGatt pGatt, BluetoothGattCharacteristic pCharacteristic, int pStatus) {
        owner = pOwner;
        gatt = pGatt;
        characteristic = pCharacteristic;
        status = pStatus;
    }

    @Override
    public void run() {
        owner.callback.onCharacteristicWrite(gatt, characteristic, status);
        GattRequest current = owner.queue.getCurrentRequest();
        // A null characteristic callback skips notification only. Status GATT_SUCCESS counts as
        // completed and every other status as failed.
        if (current.characteristicCallback != null) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                current.characteristicCallback.onCompleted(characteristic);
            } else {
                current.characteristicCallback.onFailed(characteristic);
            }
        }

        // Called whatever the status, so one failed write does not stall the queued requests after
        // it.
        owner.queue.checkNextRequest(gatt);
    }
}
