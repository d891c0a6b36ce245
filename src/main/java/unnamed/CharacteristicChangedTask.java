/*
 * Carries one characteristic-changed event so it can run later as a Runnable, passing gatt and
 * characteristic on to the owner's callback unchanged.
 */
package unnamed;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

class CharacteristicChangedTask implements Runnable {

    final BluetoothGatt gatt;
    final BluetoothGattCharacteristic characteristic;
    final GattCallbackHolder owner;

    CharacteristicChangedTask(GattCallbackHolder pOwner, BluetoothGatt pGatt, BluetoothGattCharacteristic pCharacteristic) {
        owner = pOwner;
        gatt = pGatt;
        characteristic = pCharacteristic;
    }
    @Override
    public void run() {
        // Unlike the read and write tasks, this task does not touch the owner's request queue.
        owner.callback.onCharacteristicChanged(gatt, characteristic);
    }
}
