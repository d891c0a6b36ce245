/*
 * Wraps one connection state change as a Runnable that passes gatt, status and new state to the
 * owner's callback unchanged.
 */
package unnamed;

import android.bluetooth.BluetoothGatt;

class ConnectionStateTask implements Runnable {

    final BluetoothGatt gatt;
    final int status;
    final int newState;
    final GattCallbackHolder owner;

    ConnectionStateTask(GattCallbackHolder pOwner, BluetoothGatt pGatt, int pStatus, int pNewState) {
        owner = pOwner;
        gatt = pGatt;
        status = pStatus;
        newState = pNewState;
    }

    @Override
    public void run() {
        owner.callback.onConnectionStateChange(gatt, status, newState);
    }

}
