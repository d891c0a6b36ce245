/*
 * Delivers a descriptor write result as a Runnable. It notifies the owner's callback, then the
 * descriptor callback of the current queued request, then advances the queue.
 */
package unnamed;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattDescriptor;

class DescriptorWriteTask implements Runnable {

    final BluetoothGatt gatt;
    final BluetoothGattDescriptor descriptor;
    final int status;
    final GattCallbackHolder owner;

    DescriptorWriteTask(GattCallbackHolder pOwner, BluetoothGatt pGatt, BluetoothGattDescriptor pDescriptor, int pStatus) {
        owner = pOwner;
        gatt = pGatt;
        descriptor = pDescriptor;
        status = pStatus;
    }

    @Override
    public void run() {
        owner.callback.onDescriptorWrite(gatt, descriptor, status);
        GattRequest current = owner.queue.getCurrentRequest();
        // With no descriptor callback set, nothing is notified; otherwise the status picks
        // onCompleted or onFailed.
        if (current.descriptorCallback != null) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                current.descriptorCallback.onCompleted(descriptor);
            } else {
                current.descriptorCallback.onFailed(descriptor);
            }
        }

        // Called even on failure, so a rejected write does not block later requests.
        owner.queue.checkNextRequest(gatt);
    }
}
