/*
 * Manages one BluetoothDevice's GATT connection and the reads, writes and notification changes
 * made over it. connect resets the retry budget, sets CONNECTING and calls connectGatt, which
 * opens the connection through a new GattQueue wrapping a PeripheralGattCallback. That callback
 * discovers services, retries or fails, and after service discovery sets CONNECTED and calls the
 * ConnectionListener. Data operations require CONNECTED, resolve a service from candidate UUIDs
 * and then a characteristic, and hand a request to the queue. The fields gatt, state, retryCount
 * and maxRetries are shared with the callback, and disconnect closes gatt and clears the queue.
 */
package unnamed;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Build;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public abstract class GattPeripheral {

    private final String logTag = "Peripheral";
    private BluetoothManager manager;
    private BluetoothAdapter adapter;
    private BluetoothDevice device = null;
    /**
     * Set by connectGatt and reset to null by disconnect or by the callback's retry path;
     * connectGatt refuses to run while it is non-null.
     */
    BluetoothGatt gatt = null;
    private Context context = null;
    /**
     * Used only to render UUIDs in log and error messages.
     */
    protected UuidTranslator uuidFormatter;
    /**
     * Package-visible so PeripheralGattCallback can report connected, disconnected and failed
     * outcomes through it.
     */
    ConnectionListener connectionListener = null;
    /**
     * Every event PeripheralGattCallback receives is forwarded here without a null check, so it
     * must be set through setGattCallback before connecting.
     */
    BluetoothGattCallback gattCallback = null;
    protected ConnectionState state;
    /**
     * connectGatt increments retryCount once per attempt, and the callback retries while
     * retryCount < maxRetries. With connect(2): attempt 1 gives retryCount 1, and 1 < 2 retries;
     * attempt 2 gives 2, and 2 < 2 fails. That is two attempts in all, and connect(0) and
     * connect(1) both make one.
     */
    int maxRetries = 0;
    int retryCount = 0;
    /**
     * Filled by the constructor and updateRssi and returned by getRssi.
     */
    private int timeout = -1;
    /**
     * Starts at construction time and is refreshed by markScanned.
     */
    private Date lastSeen = new Date();
    /**
     * Replaced on every connection attempt and nulled by disconnect; all requests of the current
     * connection go through it.
     */
    private GattQueue queue = null;
    /**
     * Wrapped by each new queue in connectGatt; keepAlive also calls it directly to replay missed
     * state changes.
     */
    private BluetoothGattCallback internalCallback;

    /**
     * The callback object is created before the argument checks, and a null context or device
     * throws IllegalArgumentException. The adapter comes from the BluetoothManager system service
     * of the given context.
     */
    public GattPeripheral(Context context, BluetoothDevice device, int timeout, ConnectionListener connectionListener) {
        uuidFormatter = new UuidTranslator();
        state = ConnectionState.DISCONNECTED;
        internalCallback = new PeripheralGattCallback(this);

        if (context == null)
            throw new IllegalArgumentException("context cannot be null");

        if (device == null)
            throw new IllegalArgumentException("bluetooth device cannot be null");

        RuntimeController.getInstance().debug(logTag, String.format("Peripheral created. Address: %s, Name: %s", device.getAddress(), device.getName()));

        manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager.getAdapter();
        this.device = device;
        this.context = context;
        this.connectionListener = connectionListener;
        this.timeout = timeout;
    }

    /**
     * Returns null when the service lacks the UUID, after reporting the error; every caller checks
     * for null.
     */
    private BluetoothGattCharacteristic findCharacteristic(BluetoothGattService service, UUID characteristicUuid) {
        BluetoothGattCharacteristic characteristic = service.getCharacteristic(characteristicUuid);

        if (characteristic == null) {
            RuntimeController.getInstance().reportError(
                    logTag,
                    String.format(
                            "Characteristic '%s' not found in service '%s'",
                            uuidFormatter.translate(characteristicUuid),
                            uuidFormatter.translate(service.getUuid())
                    )
            );
        }

        return characteristic;
    }

    /**
     * Tries the candidate UUIDs in order and returns the first service present. For {A, B} with
     * only B on the device, it returns B. An empty array or no match reports an error and returns
     * null. It needs gatt non-null, which callers ensure by first passing ensureConnected.
     */
    private BluetoothGattService findService(UUID[] serviceUuids) {
        BluetoothGattService service = null;

        for (UUID uuid : serviceUuids) {
            service = gatt.getService(uuid);

            if (service != null)
                return service;
        }

        RuntimeController.getInstance().reportError(logTag, String.format("Service '%s' not found", uuidFormatter.translateAll(serviceUuids)));
        return null;
    }

    /**
     * Each call counts as one attempt against maxRetries. When the adapter is disabled,
     * onConnectionFailed is called directly and state stays as the caller left it, CONNECTING in
     * both connect and the retry path.
     */
    synchronized void connectGatt() {
        RuntimeController.getInstance().debug(logTag, String.format("Connecting to %s", device.getAddress()));

        if (gatt != null)
            throw new IllegalStateException("Connecting while a bluetooth gatt already exists. Connection leak?");

        if (adapter.isEnabled()) {
            retryCount++;
            // A new queue per attempt, so requests from an earlier attempt do not carry over.
            queue = new GattQueue();
            gatt = device.connectGatt(context, false, queue.wrapCallback(internalCallback));
        } else {
            RuntimeController.getInstance().debug(logTag, "Bluetooth is not enabled. reporting failed");
            connectionListener.onConnectionFailed();
        }
    }

    /**
     * All reads of one batch share the same list and outer callback; only the adapter built with
     * isLast true forwards onCompleted.
     */
    private void queueCharacteristicRead(final List characteristics, BluetoothGattCharacteristic characteristic, final boolean isLast, final ItemCallback callback) {
        ItemCallback readCallback = new CharacteristicReadCallback(this, characteristics, isLast, callback);
        queue.enqueue(gatt, RequestType.READ_CHARACTERISTIC, characteristic, readCallback);
    }

    /**
     * Called from onServicesDiscovered, once gatt holds the discovered services.
     */
    void logServices() {
        RuntimeController.getInstance().info(logTag, "Logging services and characteristics");

        if (gatt != null) {
            for (BluetoothGattService service : gatt.getServices()) {
                RuntimeController.getInstance().info(logTag, String.format("Service %s found", uuidFormatter.translate(service.getUuid())));

                for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                    RuntimeController.getInstance().info(logTag, String.format("Characteristic %s found", uuidFormatter.translate(characteristic.getUuid())));
                }
            }
        } else {
            RuntimeController.getInstance().reportError(logTag, "no bluetooth GATT found while logging services and characteristics");
        }
    }

    protected void setGattCallback(BluetoothGattCallback gattCallback) {
        this.gattCallback = gattCallback;
    }


    protected void setConnectionListener(ConnectionListener connectionListener) {
        this.connectionListener = connectionListener;
    }

    public synchronized void readCharacteristic(UUID serviceUuid, UUID characteristicUuid, ItemCallback callback) {
        readCharacteristic(new UUID[]{serviceUuid}, characteristicUuid, callback);
    }

    public synchronized void setNotification(UUID serviceUuid, UUID characteristicUuid, UUID descriptor, boolean enabled) {
        setNotification(new UUID[]{serviceUuid}, characteristicUuid, descriptor, enabled);
    }

    /**
     * Reads complete asynchronously. A missing service or characteristic reports the list
     * collected so far through onFailed right away, and the loop continues. Any exception,
     * including not being connected, does the same but ends the loop. An empty filter array never
     * calls back.
     */
    public synchronized void readCharacteristics(UuidFilter[] filters, ItemCallback callback) {
        // One list per call, handed to every read adapter of this batch so each result is appended
        // in completion order.
        ArrayList characteristics = new ArrayList();

        try {
            ensureConnected();

            for (UuidFilter filter : filters) {
                // The last filter is identified by reference. With {f, g, f}, both positions
                // holding f count as last. If the last filter's lookup fails, no queued read
                // carries isLast, so onCompleted is never called for the batch.
                boolean isLast = filters[filters.length - 1] == filter;

                RuntimeController.getInstance().debug(logTag, String.format("Read characteristic. Service: %s, Characteristic: %s", uuidFormatter.translateAll(filter.serviceUuids), uuidFormatter.translate(filter.uuid)));
                BluetoothGattService service = findService(filter.serviceUuids);

                if (service != null) {
                    BluetoothGattCharacteristic characteristic = findCharacteristic(service, filter.uuid);

                    if (characteristic != null) {
                        queueCharacteristicRead(characteristics, characteristic, isLast, callback);
                    } else {
                        // The loop continues, so one call may report onFailed several times, each
                        // time with the shared list as it stands.
                        if (callback != null) callback.onFailed(characteristics);
                    }
                } else {
                    if (callback != null) callback.onFailed(characteristics);
                }
            }
        } catch (Exception e) {
            RuntimeController.getInstance().error(logTag, "An exception occurred while reading characteristics", e);
            if (callback != null) callback.onFailed(characteristics);
        }
    }

    public synchronized void readCharacteristic(UUID[] serviceUuids, UUID characteristicUuid, ItemCallback callback) {
        readCharacteristics(new UuidFilter[]{new UuidFilter(serviceUuids, characteristicUuid)}, callback);
    }

    /**
     * Unlike the read and write methods there is no catch here: a missing connection, properties
     * of 0 or a refused registration throw to the caller. A missing service or characteristic only
     * reports the error and returns.
     */
    public synchronized void setNotification(UUID[] serviceUuids, UUID characteristicUuid, UUID descriptorUuid, boolean enabled) {
        RuntimeController.getInstance().debug(logTag, String.format("Set Characteristic Notification. Service: %s, Characteristic: %s, Notification: %s, Value: %s", uuidFormatter.translateAll(serviceUuids), uuidFormatter.translate(characteristicUuid), uuidFormatter.translate(descriptorUuid), enabled));

        ensureConnected();

        BluetoothGattService service = findService(serviceUuids);

        if (service != null) {
            BluetoothGattCharacteristic characteristic = findCharacteristic(service, characteristicUuid);

            if (characteristic != null) {
                if (characteristic.getProperties() == 0) {
                    throw new IllegalStateException(String.format("Could not register characteristic notification. Service: %s, characteristic: %s", uuidFormatter.translateAll(serviceUuids), uuidFormatter.translate(characteristicUuid)));
                }

                // Enables local delivery of changes to onCharacteristicChanged; the descriptor
                // write below is what informs the remote device.
                if (!gatt.setCharacteristicNotification(characteristic, enabled)) {
                    throw new IllegalStateException(String.format("Register characteristic notification failed. Service: %s, characteristic: %s", uuidFormatter.translateAll(serviceUuids), uuidFormatter.translate(characteristicUuid)));
                }

                BluetoothGattDescriptor descriptor = characteristic.getDescriptor(descriptorUuid);
                // The value is stored on the descriptor before queueing, so the queued write sends
                // it.
                descriptor.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                // No callback is given, so completion of the descriptor write is not reported back
                // to the caller.
                queue.enqueue(gatt, RequestType.WRITE_DESCRIPTOR, descriptor, null);
            }
        }
    }

    /**
     * The value is stored on the characteristic before queueing. Any failure before queueing calls
     * onFailed(null) when a callback is given.
     */
    public synchronized void writeCharacteristic(UUID[] serviceUuids, UUID characteristicUuid, byte[] value, ItemCallback callback) {
        try {
            RuntimeController.getInstance().debug(logTag, String.format("Write characteristic value. Service: %s, Characteristic: %s, Value: %s", uuidFormatter.translateAll(serviceUuids), uuidFormatter.translate(characteristicUuid), value));
            ensureConnected();

            BluetoothGattService service = findService(serviceUuids);

            if (service != null) {
                BluetoothGattCharacteristic characteristic = findCharacteristic(service, characteristicUuid);

                if (characteristic != null) {
                    // The queued write sends whatever value the characteristic holds when it runs,
                    // so the value is set here first.
                    characteristic.setValue(value);
                    queue.enqueue(gatt, RequestType.WRITE_CHARACTERISTIC, characteristic, callback);
                } else {
                    // Writes report failure with null, unlike reads, which pass the collected
                    // list.
                    if (callback != null) callback.onFailed(null);
                }
            } else {
                if (callback != null) callback.onFailed(null);
            }
        } catch (Exception e) {
            RuntimeController.getInstance().error(logTag, "An exception occurred while writing characteristic values", e);
            if (callback != null) callback.onFailed(null);
        }
    }

    /**
     * Only replaces the stored number; nothing is read from the device here.
     */
    public void updateRssi(int timeout) {
        this.timeout = timeout;
    }

    /**
     * Resetting retryCount gives each connect a fresh budget. CONNECTING must be set before
     * connectGatt because the callback uses that state to choose between retrying and reporting a
     * disconnect.
     */
    public synchronized void connect(int retries) {
        retryCount = 0;
        maxRetries = retries;
        RuntimeController.getInstance().debug(logTag, String.format("Connecting bluetooth gatt (%s) (max retries: %s).", device.getAddress(), retries));
        state = ConnectionState.CONNECTING;
        connectGatt();
    }

    public boolean isConnected() {
        return state == ConnectionState.CONNECTED;
    }

    /**
     * The scan saw the device again now.
     */
    public void markScanned() {
        lastSeen = new Date();
    }

    public Date getLastSeenDate() {
        return lastSeen;
    }

    public String getAddress() {
        return device.getAddress();
    }

    public int getRssi() {
        return timeout;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    /**
     * CONNECTED is set only after service discovery, so calls made while still CONNECTING throw
     * here.
     */
    protected void ensureConnected() {
        if (state != ConnectionState.CONNECTED) {
            throw new IllegalStateException(String.format("An action was executed on a peripheral device which was not connected. Connection state: %s", state));
        }
    }

    /**
     * Called by the callback right after a successful connection, before state becomes CONNECTED,
     * so it checks gatt rather than state.
     */
    public synchronized void discoverServices() {
        if (gatt == null)
            throw new IllegalStateException("Discovering services while not connected");

        gatt.discoverServices();
    }

    /**
     * The listener is not notified here. A second call finds gatt and queue already null and only
     * sets the state again.
     */
    public synchronized void disconnect() {
        if (gatt != null) {
            RuntimeController.getInstance().debug(logTag, String.format("Disconnecting bluetooth gatt (%s).", device.getAddress()));
            BluetoothStates.closeGatt(gatt);
            gatt = null;
        }

        if (queue != null) {
            queue.clear();
            queue = null;
        }

        state = ConnectionState.DISCONNECTED;
    }

    /**
     * Queries the system BluetoothManager for the device's connection state, treats a result of 2
     * as connected, and returns that. When it disagrees with the stored state, the difference is
     * replayed through internalCallback.
     */
    public boolean keepAlive() {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        int actualState = manager.getConnectionState(device, 7);
        boolean isConnected = actualState == 2;

        if (isConnected) {
            if (state != ConnectionState.CONNECTED) {
                RuntimeController.getInstance().warn(logTag, "checkConnectionState: Connections seems to be working without an onConnectionStateChanged");
                // Replays a missed connect with status 0 and the observed state, letting the
                // callback's normal handling carry the connection forward.
                internalCallback.onConnectionStateChange(gatt, 0, actualState);
            }

            RuntimeController.getInstance().debug(logTag, "checkConnectionState: Connection seems to be OK.");
        } else {
            if (state == ConnectionState.CONNECTED) {
                RuntimeController.getInstance().warn(logTag, "checkConnectionState: Connection seems to be lost without an onConnectionStateChanged");
                // Replays a missed loss with -1 and -1. Because state is CONNECTED, not
                // CONNECTING, the callback takes its final branch: it disconnects and calls
                // onDisconnected.
                internalCallback.onConnectionStateChange(gatt, -1, -1);
            } else {
                RuntimeController.getInstance().debug(logTag, "checkConnectionState: Connection seems to be disconnected.");
            }
        }

        return isConnected;
    }
}
