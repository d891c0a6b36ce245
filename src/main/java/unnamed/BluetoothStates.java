/*
 * Turns Bluetooth adapter states, GATT connection states and GATT status codes into readable
 * names, and tears down a GATT connection. Each lookup returns the constant's name when it has a
 * case and the number itself as text otherwise, so any int gives a non-null string.
 */
package unnamed;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.os.Build;

public abstract class BluetoothStates {

    /**
     * Covers both the connection states and the power states of BluetoothAdapter; e.g. STATE_ON
     * gives "STATE_ON" and an unmatched 99 gives "99".
     */
    public static String getBluetoothStateName(int state) {

        switch (state) {

            case BluetoothAdapter.STATE_DISCONNECTED: {

                return "STATE_DISCONNECTED";
            }
            case BluetoothAdapter.STATE_CONNECTING: {

                return "STATE_CONNECTING";
            }
            case BluetoothAdapter.STATE_CONNECTED: {

                return "STATE_CONNECTED";
            }
            case BluetoothAdapter.STATE_DISCONNECTING: {

                return "STATE_DISCONNECTING";
            }
            case BluetoothAdapter.STATE_TURNING_OFF: {

                return "STATE_TURNING_OFF";
            }
            case BluetoothAdapter.STATE_TURNING_ON: {

                return "STATE_TURNING_ON";
            }
            case BluetoothAdapter.STATE_OFF: {

                return "STATE_OFF";
            }
            case BluetoothAdapter.STATE_ON: {

                return "STATE_ON";
            }
            default: {

                return Integer.toString(state);
            }
        }
    }

    /**
     * Same mapping for the BluetoothGatt connection states; any other value comes back as its
     * decimal text.
     */
    public static String getConnectionStateName(int state) {

        switch (state) {

            case BluetoothGatt.STATE_CONNECTING: {

                return "STATE_CONNECTING";
            }
            case BluetoothGatt.STATE_CONNECTED: {

                return "STATE_CONNECTED";
            }
            case BluetoothGatt.STATE_DISCONNECTING: {

                return "STATE_DISCONNECTING";
            }
            case BluetoothGatt.STATE_DISCONNECTED: {

                return "STATE_DISCONNECTED";
            }
            default: {

                return Integer.toString(state);
            }
        }
    }

    /**
     * Only GATT_SUCCESS, shown as "OK", and status 133, shown as "UNDEFINED_ERROR", have names;
     * every other status is returned as its number.
     */
    public static String getGattStatusName(int status) {

        switch (status) {

            case BluetoothGatt.GATT_SUCCESS: {

                return "OK";
            }
            case 133: {

                return "UNDEFINED_ERROR";
            }
            default: {

                return Integer.toString(status);
            }
        }
    }

    /**
     * Disconnects before closing, each in its own try block, so close still runs when disconnect
     * throws; failures are logged, not rethrown, and a null gatt does nothing.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static void closeGatt(BluetoothGatt gatt) {

        if (gatt != null) {

            try {

                gatt.disconnect();
            } catch (Exception ex) {

                RuntimeController.getInstance().error("BluetoothLETools", "An exception occurred while disconnecting the bluetooth gatt", ex);
            }

            try {

                gatt.close();
            } catch (Exception ex) {

                RuntimeController.getInstance().error("BluetoothLETools", "An exception occurred while closing the bluetooth gatt", ex);
            }
        }
    }
}
