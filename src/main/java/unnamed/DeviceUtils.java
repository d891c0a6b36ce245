package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Build;

/**
 * A set of utility functions to communicate with specific Android devices.
 */
public class DeviceUtils {

    /**
     * Determine the manufacturer of the android device.
     *
     * @return The manufacturer for this devices' manufacturer.
     */
    public static final Manufacturer detectManufacturer(Context context) {
        // isVersionBelow43 is true from 4.3 on, so only older releases count as Google without a
        // brand check.
        if (!isVersionBelow43()) {
            return Manufacturer.Google;
        } else if (matchesDevice("samsung")) {
            return Manufacturer.Samsung;
        } else if (matchesDevice("htc")) {
            return Manufacturer.Htc;
        } else if (matchesDevice("xiaomi")) {
            return Manufacturer.Xiaomi;
        } else if (DeviceUtils.matchesDevice("motorola")) {
            return Manufacturer.Motorola;
        } else {
            return Manufacturer.Classical;
        }
    }

    /**
     * Checks if the required bluetooth features are available on the device.
     *
     * @return True when the bluetooth service is found, false otherwise.
     */
    public static boolean isBluetoothAvailable() {
        Context context = RuntimeController.getInstance().getContext();
        // BluetoothManager exists only from API 18, so older releases always report no Bluetooth.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            BluetoothManager bluetoothManager =
                    (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            if(bluetoothManager != null) {
                return bluetoothManager.getAdapter() != null &&
                        BluetoothAdapter.getDefaultAdapter() != null;
            }
        }
        return false;
    }

    public static boolean matchesDevice(String expected) {
        // The match is a case-insensitive substring test on brand or manufacturer; "samsung"
        // matches the brand "Samsung".
        String brand = getBrand().toLowerCase();
        String manufacturer = getManufacturer().toLowerCase();
        return (brand.indexOf(expected.toLowerCase()) != -1 ||
                manufacturer.indexOf(expected.toLowerCase()) != -1);
    }

    public static int bytesToInt(byte[] b) {
        try {
            // The bytes are read as ASCII decimal text: "42 " gives 42. Null, empty or non-numeric
            // input gives 0.
            return Integer.parseInt(new String(b).trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static byte[] intToBytes(int i) {
        // 42 becomes the bytes of "42" in the platform default charset.
        return String.valueOf(i).getBytes();
    }

    /**
     * Check if the current version of android is 4.3.0 or higher.
     *
     * @return True when the version is 4.3.0 or higher, false otherwise.
     */
    public static boolean isVersionBelow43() {
        boolean protectRemoveBondFailureClause = false;
        String query = "4.3.0";
        String current = DeviceUtils.getAndroidVersion();
        // Major versions of two or more digits (10 and up) are newer than 4.3
        String currentMajor = current.split("\\.")[0];
        // A major version of two or more digits, such as "10", returns true at once.
        if (currentMajor.length() > 1 && currentMajor.matches("\\d+")) {
            return true;
        }
        char[] queryChars = query.toCharArray();
        char[] currentChars = current.toCharArray();
        // Only the first and third characters are compared. "4.4.2" gives '4' equal to '4' and '3'
        // not greater than '4', so it returns true; "4.2.2" returns false.
        if (queryChars[0] == currentChars[0]) {
            if (queryChars[2] <= currentChars[2]) {
                protectRemoveBondFailureClause = true;
            }
        } else if (queryChars[0] < currentChars[0]) {
            protectRemoveBondFailureClause = true;
        }
        return protectRemoveBondFailureClause;
    }

    /**
     * Get the manufacturers name
     *
     * @return A human recognizable string of the devices' manufacturer.
     */
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * Get the devices' brand name.
     *
     * @return A human recognizable string of the devices' brand.
     */
    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * Get the android version for this device.
     *
     * @return A human readable string of the Android version for this device.
     */
    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }
}
