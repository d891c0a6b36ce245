/*
 * One queued GATT operation: a request type plus either a characteristic or a descriptor with its
 * callback. execute issues the BluetoothGatt call that matches the type and throws
 * IllegalArgumentException when the call returns false. The result itself arrives later through
 * the GATT callback.
 */
package unnamed;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

public class GattRequest {
    final GattQueue queue;
    final RequestType requestType;
    BluetoothGattCharacteristic characteristic;
    ItemCallback characteristicCallback;
    BluetoothGattDescriptor descriptor;
    ItemCallback descriptorCallback;

    /**
     * Leaves descriptor null, so requestType must be a characteristic type; execute reads only the
     * field that matches the type.
     */
    public GattRequest(GattQueue queue, RequestType requestType, BluetoothGattCharacteristic characteristic, ItemCallback callback) {
        this.queue = queue;
        this.characteristicCallback = null;
        this.descriptorCallback = null;
        this.requestType = requestType;
        this.characteristic = characteristic;
        this.characteristicCallback = callback;
    }

    /**
     * Leaves characteristic null, so requestType must be a descriptor type.
     */
    public GattRequest(GattQueue queue, RequestType requestType, BluetoothGattDescriptor descriptor, ItemCallback callback) {
        this.queue = queue;
        this.characteristicCallback = null;
        this.descriptorCallback = null;
        this.requestType = requestType;
        this.descriptor = descriptor;
        this.descriptorCallback = callback;
    }

    @TargetApi(18)
    public void execute(BluetoothGatt gatt) {
        RuntimeController.getInstance().debug("GattRequestQueue", String.format("Starting bluetooth request. request type: %s", requestType));

        // The four cases cover every RequestType value.
        switch (requestType) {
            case READ_CHARACTERISTIC:
                // A false return means the operation was not started. The exception goes to
                // whoever called execute, and no GATT callback follows for this request.
                if (!gatt.readCharacteristic(characteristic))
                    throw new IllegalArgumentException(String.format("Characteristic is not valid (%s)", characteristic.getUuid()));
                break;

            case READ_DESCRIPTOR:
                if (!gatt.readDescriptor(descriptor))
                    throw new IllegalArgumentException(String.format("Descriptor is not valid (%s)", descriptor.getUuid()));
                break;

            case WRITE_CHARACTERISTIC:
                if (!gatt.writeCharacteristic(characteristic))
                    throw new IllegalArgumentException(String.format("Characteristic is not valid (%s)", characteristic.getUuid()));
                break;

            case WRITE_DESCRIPTOR:
                if (!gatt.writeDescriptor(descriptor))
                    throw new IllegalArgumentException(String.format("Descriptor is not valid (%s)", descriptor.getUuid()));
                break;
        }
    }
}
