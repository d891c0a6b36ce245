/*
 * Delivers a descriptor read result as a Runnable. The owner's general callback hears it first,
 * then the current request's descriptor callback, and then the queue moves on.
 */
package unnamed;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattDescriptor;

class DescriptorReadTask implements Runnable {

    final BluetoothGatt gatt;
    final BluetoothGattDescriptor descriptor;
    final int status;
    final GattCallbackHolder owner;

    DescriptorReadTask(GattCallbackHolder pOwner, BluetoothGatt pGatt, BluetoothGattDescriptor pDescriptor, int pStatus) {
        owner = pOwner;
        gatt = pGatt;
        descriptor = pDescriptor;
        status = pStatus;
    }

    @Override
    public void run() {
        owner.callback.onDescriptorRead(gatt, descriptor, status);
        GattRequest current = owner.queue.getCurrentRequest();
        // Status GATT_SUCCESS counts as completed and every other status as failed. A request
        // without a descriptor callback is skipped.
        if (current.descriptorCallback != null) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                current.descriptorCallback.onCompleted(descriptor);
            } else {
                current.descriptorCallback.onFailed(descriptor);
            }
        }

        // Runs on every path, so the queue advances even after a failed read.
        owner.queue.checkNextRequest(gatt);
    }
}
