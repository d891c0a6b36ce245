package unnamed;

import java.util.Date;

/**
 * What the peripheral engine knows of the CQ-1, as the plugin reports it.
 */
public class DeviceState {
    public String state = "";
    public String bluetoothAddress = "";
    public String pnsnNumber = null;
    public String manufacturer = null;
    public String modelNumber = null;
    public String firmware = null;
    public String softwareRev = null;
    public byte batteryValue = 0;
    public int rssi = 0;
    public Date pairingTimeout = null;
    public boolean found = false;

    /**
     * Forgets the device; the engine's state stays.
     */
    public void clear() {
        bluetoothAddress = "";
        pnsnNumber = null;
        manufacturer = null;
        modelNumber = null;
        firmware = null;
        softwareRev = null;
        batteryValue = 0;
        rssi = 0;
        pairingTimeout = null;
        found = false;
    }
}
