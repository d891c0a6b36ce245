/*
 * Receives the BluetoothGatt events for a GattPeripheral, logs each with the peripheral's current
 * state, and forwards it to the peripheral's gattCallback. Connection state changes also drive the
 * lifecycle: a successful connect starts service discovery, a failure while CONNECTING retries or
 * gives up, and any other change disconnects. onServicesDiscovered completes the connection by
 * setting CONNECTED and calling onConnected. It reads and writes the peripheral's package-visible
 * gatt, state, retry counters and listeners directly.
 */
package unnamed;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;

class PeripheralGattCallback extends BluetoothGattCallback {
    final GattPeripheral peripheral;

    PeripheralGattCallback(GattPeripheral peripheral) {
        this.peripheral = peripheral;
    }

    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        RuntimeController.getInstance().debug("Peripheral", String.format("onCharacteristicChanged. characteristic: %s while in state: %s", this.peripheral.uuidFormatter.translate(characteristic.getUuid()), this.peripheral.state));
        super.onCharacteristicChanged(gatt, characteristic);
        // Requires gattCallback to have been set through setGattCallback.
        this.peripheral.gattCallback.onCharacteristicChanged(gatt, characteristic);
    }

    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        RuntimeController.getInstance().debug("Peripheral", String.format("onCharacteristicRead. status: %s, characteristic: %s while in state: %s", BluetoothStates.getGattStatusName(status), this.peripheral.uuidFormatter.translate(characteristic.getUuid()), this.peripheral.state));
        super.onCharacteristicRead(gatt, characteristic, status);
        this.peripheral.gattCallback.onCharacteristicRead(gatt, characteristic, status);
    }

    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        RuntimeController.getInstance().debug("Peripheral", String.format("onCharacteristicWrite. status: %s, characteristic: %s while in state: %s", BluetoothStates.getGattStatusName(status), this.peripheral.uuidFormatter.translate(characteristic.getUuid()), this.peripheral.state));
        super.onCharacteristicWrite(gatt, characteristic, status);
        this.peripheral.gattCallback.onCharacteristicWrite(gatt, characteristic, status);
    }

    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        RuntimeController.getInstance().debug("Peripheral", String.format("onConnectionStateChange. status: %s, newState: %s while in state: %s", BluetoothStates.getGattStatusName(status), BluetoothStates.getConnectionStateName(newState), this.peripheral.state));
        super.onConnectionStateChange(gatt, status, newState);
        // Set only on the retry path, so the outer callback does not see intermediate failures,
        // only the final outcome of the connection attempts.
        boolean isDelayingCallback = false;

        // State stays CONNECTING here; it becomes CONNECTED only once onServicesDiscovered
        // arrives.
        if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
            RuntimeController.getInstance().debug("Peripheral", "Connection succesfully created. Discovering services.");
            this.peripheral.discoverServices();
        } else if (this.peripheral.state == ConnectionState.CONNECTING) {
            if (this.peripheral.retryCount < this.peripheral.maxRetries) {
                RuntimeController.getInstance().debug("Peripheral", "Retrying connecting.");
                isDelayingCallback = true;
                // gatt must be closed and nulled first, because connectGatt throws while a gatt
                // exists.
                BluetoothStates.closeGatt(this.peripheral.gatt);
                this.peripheral.gatt = null;
                this.peripheral.connectGatt();
            } else {
                RuntimeController.getInstance().debug("Peripheral", "Connecting failed. Maximum retries reached.");
                // Disconnecting first means the listener sees DISCONNECTED state when
                // onConnectionFailed runs.
                this.peripheral.disconnect();
                this.peripheral.connectionListener.onConnectionFailed();
            }
        } else {
            // Covers any change outside CONNECTING that is not a successful connect, such as a
            // lost link while CONNECTED or the -1 replay from keepAlive.
            this.peripheral.disconnect();
            this.peripheral.connectionListener.onDisconnected("Autonomous connection state change");
        }

        // Forwarded after the peripheral's own state has been updated, so the outer callback sees
        // the new state.
        if (!isDelayingCallback)
            this.peripheral.gattCallback.onConnectionStateChange(gatt, status, newState);

    }

    public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        RuntimeController.getInstance().debug("Peripheral", String.format("onDescriptorRead. status: %s, descriptor: %s while in state: %s", BluetoothStates.getGattStatusName(status), this.peripheral.uuidFormatter.translate(descriptor.getUuid()), this.peripheral.state));
        super.onDescriptorRead(gatt, descriptor, status);
        this.peripheral.gattCallback.onDescriptorRead(gatt, descriptor, status);
    }

    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        RuntimeController.getInstance().debug("Peripheral", String.format("onDescriptorWrite. status: %s, descriptor: %s while in state: %s", BluetoothStates.getGattStatusName(status), this.peripheral.uuidFormatter.translate(descriptor.getUuid()), this.peripheral.state));
        super.onDescriptorWrite(gatt, descriptor, status);
        this.peripheral.gattCallback.onDescriptorWrite(gatt, descriptor, status);
    }

    @TargetApi(21)
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        RuntimeController.getInstance().debug("Peripheral", String.format("onMtuChanged. status: %s, rssi: %s while in state: %s", BluetoothStates.getGattStatusName(status), mtu, this.peripheral.state));
        super.onMtuChanged(gatt, mtu, status);
        this.peripheral.gattCallback.onMtuChanged(gatt, mtu, status);
    }

    public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
        RuntimeController.getInstance().debug("Peripheral", String.format("onReadRemoteRssi. status: %s, rssi: %s while in state: %s", BluetoothStates.getGattStatusName(status), rssi, this.peripheral.state));
        super.onReadRemoteRssi(gatt, rssi, status);
        this.peripheral.gattCallback.onReadRemoteRssi(gatt, rssi, status);
    }

    public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
        RuntimeController.getInstance().debug("Peripheral", String.format("onReliableWriteCompleted. status: %s while in state: %s", BluetoothStates.getGattStatusName(status), this.peripheral.state));
        super.onReliableWriteCompleted(gatt, status);
        this.peripheral.gattCallback.onReliableWriteCompleted(gatt, status);
    }

    /**
     * State becomes CONNECTED on this event for any status value. It is set before onConnected so
     * the listener can immediately issue reads and writes that pass ensureConnected.
     */
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        RuntimeController.getInstance().debug("Peripheral", String.format("onServicesDiscovered. status: %s while in state: %s", BluetoothStates.getGattStatusName(status), this.peripheral.state));
        super.onServicesDiscovered(gatt, status);
        this.peripheral.logServices();
        this.peripheral.state = ConnectionState.CONNECTED;
        this.peripheral.connectionListener.onConnected();
        this.peripheral.gattCallback.onServicesDiscovered(gatt, status);
    }
}
