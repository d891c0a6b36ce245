/*
 * Wraps a services-discovered event as a Runnable that passes gatt and status to the owner's
 * callback, without touching the request queue.
 */
package unnamed;

import android.bluetooth.BluetoothGatt;

class ServicesDiscoveredTask implements Runnable {

    final BluetoothGatt gatt;
    final int status;
    final GattCallbackHolder owner;

    ServicesDiscoveredTask(GattCallbackHolder pOwner, BluetoothGatt pGatt, int pStatus) {
        owner = pOwner;
        gatt = pGatt;
        status = pStatus;
    }

    @Override
    public void run() {
        owner.callback.onServicesDiscovered(gatt, status);
    }
}
