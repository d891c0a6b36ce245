package unnamed;

import android.bluetooth.BluetoothGattCharacteristic;

import java.util.List;

/**
 * Adapter for one queued read. Each read value is added to the shared list, and only the last
 * request passes the list on through onCompleted. onFailed forwards the list as it stands
 * through onFailed.
 */
class CharacteristicReadCallback implements ItemCallback {
    final GattPeripheral peripheral;
    final List characteristics;
    final boolean isLast;
    final ItemCallback callback;

    CharacteristicReadCallback(GattPeripheral peripheral, List characteristics, boolean isLast, ItemCallback callback) {
        this.peripheral = peripheral;
        this.characteristics = characteristics;
        this.isLast = isLast;
        this.callback = callback;
    }


    public void onCharacteristicRead(BluetoothGattCharacteristic value) {
        characteristics.add(value);
        if (isLast && this.callback != null) {
            this.callback.onCompleted(characteristics);
        }
    }

    @Override
    public void onFailed(Object item) {
        onReadComplete((BluetoothGattCharacteristic) item);
    }

    public void onReadComplete(BluetoothGattCharacteristic lastValue) {
        if (this.callback != null) {
            this.callback.onFailed(characteristics);
        }

    }

    @Override
    public void onCompleted(Object item) {
        onCharacteristicRead((BluetoothGattCharacteristic) item);
    }
}
