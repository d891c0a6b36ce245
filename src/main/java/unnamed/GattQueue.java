/*
 * Runs at most one GATT request at a time, using a FIFO list of waiting requests and a single
 * current slot, all guarded by the object's monitor. enqueue adds to the list and starts the head
 * only when the queue is idle. Once a running request is done, checkNextRequest moves the next one
 * into the slot. If a request throws while starting, the loop moves straight on to the following
 * one. clear drops both the waiting and the current requests.
 */
package unnamed;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import java.util.LinkedList;

/**
 * Runs GATT reads and writes one at a time: a request starts when the one before it has had its
 * callback (the tasks of GattCallbackHolder call checkNextRequest). A request that cannot start
 * is reported to its callback as failed.
 */
class GattQueue {
    /**
     * Waiting requests in arrival order; poll removes the head as it becomes current.
     */
    private final LinkedList<GattRequest> requests = new LinkedList<GattRequest>();
    /**
     * Null means idle, so the next enqueue starts work at once.
     */
    private GattRequest currentRequest = null;

    GattCallbackHolder wrapCallback(BluetoothGattCallback callback) {
        return new GattCallbackHolder(this, callback);
    }

    synchronized void enqueue(BluetoothGatt gatt, RequestType requestType, BluetoothGattCharacteristic characteristic, ItemCallback callback) {
        requests.add(new GattRequest(this, requestType, characteristic, callback));
        // When busy, the running request's callback will advance the queue; starting here as well
        // would run two requests at once.
        if (currentRequest == null) {
            checkNextRequest(gatt);
        }
    }

    synchronized void enqueue(BluetoothGatt gatt, RequestType requestType, BluetoothGattDescriptor descriptor, ItemCallback callback) {
        requests.add(new GattRequest(this, requestType, descriptor, callback));
        if (currentRequest == null) {
            checkNextRequest(gatt);
        }
    }

    synchronized GattRequest getCurrentRequest() {
        return currentRequest;
    }

    synchronized void checkNextRequest(BluetoothGatt gatt) {
        // Overwrites the current slot without checking it, so this must only be called once the
        // current request has finished; an empty list leaves null, meaning idle.
        currentRequest = requests.poll();
        while (currentRequest != null) {
            try {
                currentRequest.execute(gatt);
                return;
            } catch (RuntimeException e) {
                RuntimeController.getInstance().error("GattRequestQueue", "Bluetooth request could not start", e);
                // The characteristic callback is used first and the descriptor callback second; a
                // request with neither is skipped without notice.
                ItemCallback callback = currentRequest.characteristicCallback != null
                        ? currentRequest.characteristicCallback : currentRequest.descriptorCallback;
                if (callback != null) {
                    callback.onFailed(null);
                }
                // Looping on means one failed start cannot stall the queue; the loop stops once a
                // request has started or the list is empty.
                currentRequest = requests.poll();
            }
        }
    }

    synchronized void clear() {
        requests.clear();
        // Clearing the slot too lets the next enqueue start immediately.
        currentRequest = null;
    }
}
