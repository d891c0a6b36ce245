package et.cqnl.cqmobile;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothManager;

/**
 * The phone's Bluetooth service as the tests need it: Robolectric's BluetoothManager does not know
 * the GATT links it shadows, so the keep-alive would see every link as lost; here a device is
 * connected while one of its GATT links is open.
 */
@Implements(BluetoothManager.class)
public class BluetoothHost extends ShadowBluetoothManager {
    @Implementation
    protected int getConnectionState(BluetoothDevice device, int profile) {
        for (BluetoothGatt gatt : shadowOf(device).getBluetoothGatts()) {
            if (!shadowOf(gatt).isClosed()) {
                return BluetoothProfile.STATE_CONNECTED;
            }
        }
        return BluetoothProfile.STATE_DISCONNECTED;
    }
}
