/*
 * Wraps a BluetoothGattCallback so that each callback from the Bluetooth stack becomes a task
 * object posted to the main looper. Every task receives this holder and the callback's arguments,
 * and reaches the wrapped callback and the queue through it. Callbacks therefore run one at a
 * time, in the order they were posted.
 */
package unnamed;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.os.Handler;
import android.os.Looper;

/**
 * Hands every GATT callback to the main thread, where its task calls the wrapped callback and
 * moves the queue on.
 */
class GattCallbackHolder extends BluetoothGattCallback {
    /**
     * These fields are package-private so the posted tasks can read them from the holder.
     */
    final GattQueue queue;
    final BluetoothGattCallback callback;
    /**
     * The handler is bound to the main looper when the holder is built, so posting works from any
     * thread and the tasks run in post order.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    GattCallbackHolder(GattQueue queue, BluetoothGattCallback callback) {
        this.queue = queue;
        this.callback = callback;
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        // Nothing runs here, so the stack's thread returns at once and the state change is handled
        // later on the main thread.
        handler.post(new ConnectionStateTask(this, gatt, status, newState));
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        handler.post(new ServicesDiscoveredTask(this, gatt, status));
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        handler.post(new CharacteristicReadTask(this, gatt, characteristic, status));
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        handler.post(new CharacteristicWriteTask(this, gatt, characteristic, status));
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        // This callback has no status argument, so its task is built from gatt and characteristic
        // only.
        handler.post(new CharacteristicChangedTask(this, gatt, characteristic));
    }

    @Override
    public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        handler.post(new DescriptorReadTask(this, gatt, descriptor, status));
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        handler.post(new DescriptorWriteTask(this, gatt, descriptor, status));
    }
}
