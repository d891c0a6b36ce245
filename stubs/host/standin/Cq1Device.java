/*
 * Simulates a BLE peripheral on Robolectric's Bluetooth shadows. The constructor names a shadow
 * remote device, installs accept as its GATT connection interceptor and builds three services.
 * Only the buttons and battery-level characteristics notify and carry a client-configuration
 * descriptor. accept exposes the services, allows those two notifications and records the app's
 * callback and connection. It then wraps the callback so that each characteristic write first
 * passes through written, which clears bit 3 of the buttons byte when the remote device number is
 * written. press and reportBattery reach the app through onCharacteristicChanged only after a
 * connection has been accepted.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.UUID;

import org.robolectric.shadows.ShadowBluetoothGatt;

/**
 * Stand-in for the CQ-1 Bluetooth LE alarm button (a device; it cannot be had here), on
 * Robolectric's BLE shadows. It advertises as "CQ-1" to the scans that are running, accepts GATT
 * connections and offers its services: the EGPS service (buttons, configuration, LED effect,
 * remote device number, PNSN number, buttons cache, speed statistics), device information 0x180A
 * and battery 0x180F. It keeps what is written to it; in pairing mode (bit 3 of the buttons byte)
 * a written remote device number is kept and pairing mode ends. Its button presses and battery
 * level reach the connected app as notifications.
 */
public class Cq1Device {
    private static final UUID EGPS = UUID.fromString("A06370C0-5534-11E5-BA32-0002A5D5C51B");
    private static final UUID DEVICE_INFORMATION = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");
    private static final UUID BATTERY = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb");
    private static final UUID CLIENT_CONFIGURATION = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final int PAIRING_MODE = 1 << 3;

    private final BluetoothDevice device;
    private final BluetoothAdapter adapter;
    private final BluetoothGattCharacteristic buttons;
    private final BluetoothGattCharacteristic remoteDeviceNumber;
    private final BluetoothGattCharacteristic effect;
    private final BluetoothGattCharacteristic batteryLevel;
    private final ArrayList<BluetoothGattService> services = new ArrayList<BluetoothGattService>();
    private volatile BluetoothGatt gatt;
    private volatile BluetoothGattCallback app;

    public Cq1Device(Context context, String address, String name) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager.getAdapter();
        device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::accept);

        BluetoothGattService egps = new BluetoothGattService(EGPS, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        buttons = add(egps, "8082caa8-41a6-4021-91c6-56f9b9543412", new byte[] {0}, true);
        add(egps, "6c53db25-47a1-45fe-a022-7c52fb333412", new byte[] {0, 0}, false);
        effect = add(egps, "6c53db15-47a1-12fe-4022-71425b33aa12", new byte[] {0}, false);
        remoteDeviceNumber = add(egps, "6c53db29-47a1-9723-9a22-75225b33aa12", "0".getBytes(StandardCharsets.US_ASCII), false);
        add(egps, "6c53db35-47a7-45fe-a022-3c125b33aa12", "PNSN-0417".getBytes(StandardCharsets.US_ASCII), false);
        add(egps, "7722448e-474d-45fe-a0a5-3c675b935a44", new byte[16], false);
        add(egps, "77222a8e-474e-45fe-50a5-3c675b938a4a", new byte[] {3, 0, 0, 0}, false);
        BluetoothGattService information = new BluetoothGattService(DEVICE_INFORMATION, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        add(information, "00002A29-0000-1000-8000-00805f9b34fb", "Stand-in".getBytes(StandardCharsets.US_ASCII), false);
        add(information, "00002A24-0000-1000-8000-00805f9b34fb", "CQ-1".getBytes(StandardCharsets.US_ASCII), false);
        add(information, "00002A26-0000-1000-8000-00805f9b34fb", "2.1".getBytes(StandardCharsets.US_ASCII), false);
        add(information, "00002A28-0000-1000-8000-00805f9b34fb", "2.1.7".getBytes(StandardCharsets.US_ASCII), false);
        BluetoothGattService battery = new BluetoothGattService(BATTERY, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        batteryLevel = add(battery, "00002A19-0000-1000-8000-00805f9b34fb", new byte[] {90}, true);
        services.add(egps);
        services.add(information);
        services.add(battery);
    }

    private static BluetoothGattCharacteristic add(BluetoothGattService service, String uuid, byte[] value, boolean notifies) {
        int properties = BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE
                | (notifies ? BluetoothGattCharacteristic.PROPERTY_NOTIFY : 0);
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(UUID.fromString(uuid), properties,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        characteristic.setValue(value);
        if (notifies) {
            characteristic.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIGURATION,
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        }
        service.addCharacteristic(characteristic);
        return characteristic;
    }

    public synchronized void setPairingMode(boolean on) {
        byte value = buttons.getValue()[0];
        buttons.setValue(new byte[] {(byte) (on ? value | PAIRING_MODE : value & ~PAIRING_MODE)});
    }

    public synchronized boolean isInPairingMode() {
        return (buttons.getValue()[0] & PAIRING_MODE) != 0;
    }

    /** The remote device number that was written to it, as text. */
    public synchronized String getRemoteDeviceNumber() {
        return new String(remoteDeviceNumber.getValue(), StandardCharsets.US_ASCII);
    }

    /** Paired with another phone: it holds that phone's number. */
    public synchronized void pairWith(String number) {
        remoteDeviceNumber.setValue(number.getBytes(StandardCharsets.US_ASCII));
    }

    /** The LED effect last written to it. */
    public synchronized int getEffect() {
        return effect.getValue()[0];
    }

    public boolean isConnected() {
        return gatt != null && shadowOf(gatt).isConnected();
    }

    /** One advertisement, seen by every scan that runs now. */
    public void advertise(int rssi) {
        for (ScanCallback scan : new ArrayList<ScanCallback>(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks())) {
            scan.onScanResult(android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(device, null, rssi, System.nanoTime()));
        }
    }

    /** A press of its button: the low nibble of the buttons byte, sent as a notification. */
    public void press(int code) {
        synchronized (this) {
            buttons.setValue(new byte[] {(byte) ((buttons.getValue()[0] & PAIRING_MODE) | (code & 0x0F))});
        }
        notifyApp(buttons);
    }

    public void reportBattery(int level) {
        synchronized (this) {
            batteryLevel.setValue(new byte[] {(byte) level});
        }
        notifyApp(batteryLevel);
    }

    /** The device goes out of range: the connection drops. */
    public void disconnect() {
        BluetoothGatt current = gatt;
        if (current != null) {
            shadowOf(current).notifyDisconnection(device.getAddress());
        }
    }

    private void notifyApp(BluetoothGattCharacteristic characteristic) {
        BluetoothGattCallback callback = app;
        if (callback != null && gatt != null) {
            callback.onCharacteristicChanged(gatt, characteristic);
        }
    }

    private synchronized void written(BluetoothGattCharacteristic characteristic) {
        if (characteristic.getUuid().equals(remoteDeviceNumber.getUuid()) && isInPairingMode()) {
            setPairingMode(false);
        }
    }

    /** A connection from the app: the services become discoverable and the link comes up. */
    private void accept(BluetoothGatt connection) {
        ShadowBluetoothGatt shadow = shadowOf(connection);
        for (BluetoothGattService service : services) {
            shadow.addDiscoverableService(service);
        }
        shadow.allowCharacteristicNotification(buttons);
        shadow.allowCharacteristicNotification(batteryLevel);
        final BluetoothGattCallback appCallback = shadow.getGattCallback();
        app = appCallback;
        gatt = connection;
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                appCallback.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                appCallback.onServicesDiscovered(g, status);
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                appCallback.onCharacteristicRead(g, c, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                written(c);
                appCallback.onCharacteristicWrite(g, c, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                appCallback.onDescriptorWrite(g, d, status);
            }

            @Override
            public void onDescriptorRead(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                appCallback.onDescriptorRead(g, d, status);
            }
        });
        shadow.notifyConnection(device.getAddress());
    }
}
