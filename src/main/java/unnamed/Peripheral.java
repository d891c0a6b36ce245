/*
 * Drives one GATT device on top of GattPeripheral. It labels the device's UUIDs, issues
 * characteristic reads, writes and notification requests, and hands each result to a small
 * callback object that continues the work. Pairing is a chain: tryPair checks that pairing mode is
 * on, completePairing writes this phone's id hash, the write callback waits and calls
 * verifyPairing, which checks that pairing mode is off and reads the number back. In that chain
 * PairingVerifyCallback sets pairingState to Paired, and handleCharacteristicValue ignores
 * incoming values until then. Every egps characteristic access passes egpsService and
 * egpsAltService together.
 */
package unnamed;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.provider.Settings;

import java.util.Date;
import java.util.UUID;

@TargetApi(18)
public class Peripheral extends GattPeripheral {
    /**
     * The callbacks compare each returned characteristic's UUID against these public constants, so
     * each value here decides which AlarmRecord field or check a characteristic feeds.
     */
    public static final UUID manufacturerUuid = UUID.fromString("00002A29-0000-1000-8000-00805f9b34fb");

    public static final UUID modelNumberUuid =
            UUID.fromString("00002A24-0000-1000-8000-00805f9b34fb");

    public static final UUID firmwareRevisionUuid =
            UUID.fromString("00002A26-0000-1000-8000-00805f9b34fb");

    public static final UUID softwareRevisionUuid =
            UUID.fromString("00002A28-0000-1000-8000-00805f9b34fb");

    public static final UUID batteryLevelUuid =
            UUID.fromString("00002A19-0000-1000-8000-00805f9b34fb");

    /**
     * The device notifies changes here. Its first byte holds two button nibbles, and bit 3 of that
     * byte is what PairingModeCheckCallback reads as pairing mode.
     */
    public static final UUID buttonsUuid = UUID.fromString("8082caa8-41a6-4021-91c6-56f9b9543412");

    public static final UUID configUuid = UUID.fromString("6c53db25-47a1-45fe-a022-7c52fb333412");

    public static final UUID effectUuid = UUID.fromString("6c53db15-47a1-12fe-4022-71425b33aa12");

    /**
     * completePairing writes this phone's ANDROID_ID hash here, and PairingVerifyCallback reads it
     * back to confirm the pairing.
     */
    public static final UUID remoteDeviceNumberUuid =
            UUID.fromString("6c53db29-47a1-9723-9a22-75225b33aa12");

    public static final UUID localAddressUuid = UUID.fromString("6c53db52-47a1-4550-5022-72325b33aa12");

    public static final UUID pnsnNumberUuid = UUID.fromString("6c53db35-47a7-45fe-a022-3c125b33aa12");

    /**
     * Decoded by decodeButtonCache as a 16-entry ring and zeroed by clearButtonsCache.
     */
    public static final UUID buttonsCacheUuid = UUID.fromString("7722448e-474d-45fe-a0a5-3c675b935a44");

    /**
     * Read as one unsigned priority byte in CommonDataReadCallback, and written with SensorPacket
     * bytes by setSlowCommunicationSpeed.
     */
    public static final UUID speedStatisticsUuid =
            UUID.fromString("77222a8e-474e-45fe-50a5-3c675b938a4a");

    private static final UUID spotaMemDevUuid =
            UUID.fromString("8082caa8-41a6-4021-91c6-56f9b954cc34");

    public static final UUID spotaGpioMapUuid = UUID.fromString("6c53db25-47a1-45fe-a022-7c92fb334fd4");

    public static final UUID spotaMemInfoUuid = UUID.fromString("6c53db25-47a1-45fe-a022-7c92fb334fd4");

    public static final UUID spotaPatchLenUuid = UUID.fromString("9d84b9a3-000c-49d8-9183-855b673fda31");

    public static final UUID spotaPatchDataUuid = UUID.fromString("457871e8-d516-4ca1-9116-57d0b17b9cb2");

    public static final UUID spotaServStatusUuid =
            UUID.fromString("5f78df94-798c-46f5-990a-b3eb6a065c88");

    private final String logTag = "CQ1Peripheral";
    private final UUID deviceInfoService = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");

    private final UUID batteryService = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb");

    final UUID egpsService = UUID.fromString("A06370C0-5534-11E5-BA32-0002A5D5C51B");

    final UUID egpsAltService = UUID.fromString("000018ff-0000-1000-8000-00805f9b34fb");

    private final UUID spotaService = UUID.fromString("0000fef5-0000-1000-8000-00805f9b34fb");

    private final UUID clientConfigDescriptor =
            UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final int propBroadcast = 0x01;

    private final int propRead = 0x02;

    private final int propWriteNoResponse = 0x04;

    private final int propWrite = 0x08;

    /**
     * Receives battery, button and device-info events. setListener replaces it together with the
     * base class's connection listener.
     */
    PeripheralEventListener listener = null;

    /**
     * Source of the configuration bytes that ConfigWriteCallback compares with the device's
     * configUuid value.
     */
    BytePacket configProvider = null;

    private int counter;

    Context context = null;

    /**
     * Set once in the constructor and exposed by getCreatedAt.
     */
    private Date createdAt;

    /**
     * Gates handleCharacteristicValue: values are decoded and reported only while this equals
     * PairingStatus.Paired.
     */
    PairingStatus pairingState = null;

    /**
     * Forwards notified and successfully read values to handleCharacteristicValue.
     */
    BluetoothGattCallback deviceGattCallback = new GattCallback(this);

    /**
     * Field initializers run before this body, so deviceGattCallback already exists when it is
     * installed below.
     */
    public Peripheral(Context context, BluetoothDevice device, int connectProfile,
                      PairingStatus pairingStatus, BytePacket configProvider, PeripheralEventListener listener) {
        super(context, device, connectProfile, listener);
        this.pairingState = pairingStatus;
        this.configProvider = configProvider;
        this.listener = listener;
        this.context = context;
        createdAt = new Date();
        // Installs the callback so that notifications and read results reach
        // handleCharacteristicValue.
        setGattCallback(deviceGattCallback);
        // Gives each UUID a readable label in the inherited uuidFormatter.
        uuidFormatter.register(deviceInfoService, "DIS_SERVICE");
        uuidFormatter.register(manufacturerUuid, "DIS_MANUFACTURER");
        uuidFormatter.register(modelNumberUuid, "DIS_MODEL_NUMBER");
        uuidFormatter.register(firmwareRevisionUuid, "DIS_FIRMWARE");
        uuidFormatter.register(softwareRevisionUuid, "DIS_SOFTWARE_REVISION");
        uuidFormatter.register(batteryService, "BATTERY_SERVICE");
        uuidFormatter.register(batteryLevelUuid, "BATTERY_VALUE");
        uuidFormatter.register(egpsService, "EGPS_SERVICE");
        uuidFormatter.register(egpsAltService, "EGPS_SERVICE (alternative)");
        uuidFormatter.register(buttonsUuid, "EGPS_BUTTONS");
        uuidFormatter.register(configUuid, "EGPS_CONFIG");
        uuidFormatter.register(effectUuid, "EGPS_EFFECT");
        uuidFormatter.register(Peripheral.remoteDeviceNumberUuid, "EGPS_REMOTE_DEVICE_NUMBER");
        uuidFormatter.register(localAddressUuid, "EGPS_LOCAL_ADDRESS");
        uuidFormatter.register(pnsnNumberUuid, "EGPS_PNSN_NUMBER");
        uuidFormatter.register(buttonsCacheUuid, "EGPS_BUTTONS_CACHE");
        uuidFormatter.register(speedStatisticsUuid, "EGPS_SPEED_STATISTICS");
        uuidFormatter.register(spotaService, "SPOTA_SERVICE");
        uuidFormatter.register(spotaMemDevUuid, "SPOTA_MEM_DEV");
        uuidFormatter.register(spotaGpioMapUuid, "SPOTA_GPIO_MAP");
        uuidFormatter.register(spotaMemInfoUuid, "SPOTA_MEM_INFO");
        uuidFormatter.register(spotaPatchLenUuid, "SPOTA_PATCH_LEN");
        uuidFormatter.register(spotaPatchDataUuid, "SPOTA_PATCH_DATA");
        uuidFormatter.register(spotaServStatusUuid, "SPOTA_SERV_STATUS");
    }

    /**
     * Decodes a value arriving from GattCallback, whether it was notified or read. Button-cache
     * and button values both become an int array passed to handleButtonPresses. Battery values go
     * to the listener as the raw first byte. Nothing is reported unless pairingState is Paired, so
     * presses that arrive before pairing completes are dropped.
     */
    void handleCharacteristicValue(BluetoothGattCharacteristic characteristic) {
        if (pairingState == PairingStatus.Paired) {
            int[] buttonPressEvents = null;

            if (characteristic.getUuid().equals(buttonsCacheUuid)) {
                buttonPressEvents = decodeButtonCache(characteristic.getValue());
            }

            if (characteristic.getUuid().equals(buttonsUuid)) {
                buttonPressEvents = decodeButtonNibbles(characteristic.getValue());
            }

            // Only the two button characteristics fill this array. For example, a decoded [1, 6]
            // is logged as "1,6," before being handled.
            if (buttonPressEvents != null) {
                String fullOutputString = "";
                int numberOfButtons = buttonPressEvents.length;
                for (int i = 0; i < numberOfButtons; i++) {
                    fullOutputString += String.valueOf(buttonPressEvents[i]) + ",";
                }
                RuntimeController.getInstance().debug(logTag, "Button list: " + fullOutputString);
                handleButtonPresses(buttonPressEvents);
            }

            if (characteristic.getUuid().equals(batteryLevelUuid)) {
                RuntimeController.getInstance().debug(logTag, String.format("Battery value changed: %s", characteristic.getValue()[0]));
                // The raw first byte is passed on without conversion.
                listener.setBatteryLevel(characteristic.getValue()[0]);
            }
        }
    }

    /**
     * Reads the buttons characteristic and lets PairingModeCheckCallback compare its bit 3 with
     * desiredPairing, then report to callback. A disconnected device fails at once with
     * shouldUnpair false, without any read.
     */
    private void checkPairingMode(final boolean desiredPairing, final PeripheralCallback callback) {
        RuntimeController.getInstance().debug(logTag, String.format("Checking if CQ-1 is in pairing mode. Should be: %s", desiredPairing));

        if (this.state != ConnectionState.CONNECTED) {
            RuntimeController.getInstance().debug(logTag, "CQ-1 seems to be disconnected, reporting failed with regards to pairing mode.");
            callback.onFailure(this, false);
        } else {

            readCharacteristic(new UUID[]{egpsService, this.egpsAltService}, buttonsUuid, new PairingModeCheckCallback(this, desiredPairing, callback));
        }
    }

    /**
     * Reduces a list of codes to one button. Each entry is masked to its low four bits. Codes 1
     * and 6 are kept as they are, 3, 5 and 7 count as 1, and any other code leaves the running
     * value unchanged. A final value of 1 reports ALARM, 6 reports RESET, and anything else only
     * logs. Example: [1, 6] ends at 6, giving RESET; [6, 3] ends at 1, giving ALARM; [2, 4] stays
     * 0 and is logged as unknown.
     */
    private void handleButtonPresses(final int[] buttonPresses) {
        RuntimeController.getInstance().info(logTag, "Handling button presses ");

        // The last recognised press in the list decides the reported button
        int current = 0;
        for (int i = 0; i < buttonPresses.length; i++) {
            int button = buttonPresses[i] & 0b00001111;
            switch (button) {
                case 0b00000001:
                case 0b00000110:
                    current = button;
                    break;
                case 0b00000011:
                case 0b00000101:
                case 0b00000111:
                    current = 1;
                    break;
            }
        }
        AlarmType pressedButton = null;

        if (current == 1) {
            pressedButton = AlarmType.ALARM;
        } else if (current == 6) {
            pressedButton = AlarmType.RESET;
        }

        if (pressedButton != null) {
            RuntimeController.getInstance().debug(logTag, String.format("Button '%s' pressed",
                    pressedButton));
            listener.onButtonPressed(pressedButton);
        } else {
            RuntimeController.getInstance().debug(logTag, String.format("Unknown button pressed (%s)",
                    HtmlEntities.fromCodePoints(buttonPresses)));
        }
    }

    // Splits the first byte into its low and high nibble
    private static int[] decodeButtonNibbles(byte[] buttonPresses) {
        // Only the first byte is used, and the low nibble comes first. The mask after the shift
        // undoes sign extension: 0xF1 is -15 as a byte, shifts to -1, and masks to 15, giving [1,
        // 15]. 0x61 gives [1, 6].
        int[] buttonValues = new int[]{0, 0};
        buttonValues[0] = buttonPresses[0] & 0b00001111;
        buttonValues[1] = (buttonPresses[0] >> 4) & 0b00001111;
        return buttonValues;
    }

    /**
     * Turns up to 16 cache bytes into 16 unsigned values. Shorter input is padded with zeros and
     * bytes past the sixteenth are ignored. The output is rotated so it starts at the first
     * nonzero entry that follows any leading high-bit entries.
     */
    private static int[] decodeButtonCache(byte[] buttonsCache) {
        int first = 0;
        int[] generatedCache = new int[]{
                0, 0, 0, 0,
                0, 0, 0, 0,
                0, 0, 0, 0,
                0, 0, 0, 0
        };
        int[] properCache = new int[]{
                0, 0, 0, 0,
                0, 0, 0, 0,
                0, 0, 0, 0,
                0, 0, 0, 0
        };

        for (int i = 0; i < 16; i++) {
            if (buttonsCache.length > i) {
                // Bytes keep their sign when copied, so an entry of 0x80 or above is negative.
                // That sign is why the high-bit test below still works on ints: -128 masked with
                // 0x80 gives 0x80.
                generatedCache[i] = buttonsCache[i];
            }
        }

        // Skip the leading entries with the high bit set, then the empty entries after them
        while (first < 16 && (generatedCache[first] & 0b10000000) == 0b10000000) {
            first++;
        }

        while (first < 16 && generatedCache[first] == 0) {
            first++;
        }

        // Reaching 16 means every entry was skipped, as with the all-zero cache written by
        // clearButtonsCache, so the copy starts at index 0 with no rotation.
        if (first == 16) {
            first = 0;
        }

        // Copy all 16 entries as unsigned values, starting at the found index and wrapping around
        for (int i = first, j = 0; j < 16; j++) {
            // The mask keeps the index in 0..15, so 16 wraps back to 0.
            int element = generatedCache[i++ & 0b00001111];
            // For example, -127 (0x81) becomes 129.
            if (element < 0) {
                element += 256;
            }
            properCache[j] = element;
        }

        return properCache;
    }

    /**
     * Writes this phone's ANDROID_ID hash to remoteDeviceNumberUuid. DeviceNumberWriteCallback
     * goes on to verifyPairing after a successful write. PairingVerifyCallback later reads the
     * value back with DeviceUtils.bytesToInt, so verification succeeds only if that yields the
     * same int that intToBytes encodes here.
     */
    final void completePairing(final PeripheralCallback callback) {
        RuntimeController.getInstance().debug(logTag, "Completing pairing");

        if (this.state != ConnectionState.CONNECTED) {
            RuntimeController.getInstance().debug(logTag, "CQ-1 seems to be disconnected, reporting failed with regards to completing the pairing.");
            callback.onFailure(this, false);
            return;
        }
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        writeCharacteristic(new UUID[]{egpsService, egpsAltService}, remoteDeviceNumberUuid, DeviceUtils.intToBytes(deviceId.hashCode()), new DeviceNumberWriteCallback(this, callback));
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    /**
     * Writes the low eight bits of ledEffect as a single byte; for example, 300 becomes 44. No
     * callback is passed, so the outcome is not reported.
     */
    public void displayLedEffect(int ledEffect) {
        RuntimeController.getInstance().debug(logTag, "Display led effect");
        ensureConnected();
        writeCharacteristic(new UUID[]{egpsService, egpsAltService}, effectUuid, new byte[]{(byte) ledEffect}, null);
    }

    /**
     * Reads only remoteDeviceNumberUuid. PairingVerifyCallback decides the pairing outcome and
     * reports it to callback.
     */
    public void readRemoteDeviceNumber(PeripheralCallback callback) {
        this.readCharacteristics(new UuidFilter[]{new UuidFilter(new UUID[]{egpsService,
                egpsAltService}, remoteDeviceNumberUuid)}, new PairingVerifyCallback(this, callback));
    }

    /**
     * Keeps the base class's connection listener and this class's event listener on the same
     * object.
     */
    public void setListener(PeripheralEventListener listener) {
        super.setConnectionListener(listener);
        this.listener = listener;
    }

    public PairingStatus getPairingState() {
        return pairingState;
    }

    /**
     * Second half of pairing: the device must now report pairing mode off. PairingModeOffCallback
     * then reads the device number back, or disconnects if the mode does not match.
     */
    public void verifyPairing(PeripheralCallback callback) {
        RuntimeController.getInstance().debug(logTag, "Verifying pairing");

        if (this.state != ConnectionState.CONNECTED) {
            RuntimeController.getInstance().debug(logTag, "CQ-1 seems to be disconnected, reporting failed with regards to verifying the pairing.");
            callback.onFailure(this, false);
        } else {
            this.checkPairingMode(false, new PairingModeOffCallback(this, callback));
        }
    }

    public void requestBatteryValue() {
        RuntimeController.getInstance().debug(logTag, "Requesting battery value");
        // No callback is given. A value that comes back through GattCallback reaches the listener
        // from handleCharacteristicValue, and only once the peripheral is Paired.
        this.readCharacteristic(batteryService, batteryLevelUuid, null);
    }

    /**
     * Entry point of pairing. A peripheral that is already Paired throws IllegalStateException,
     * and a disconnected one fails with shouldUnpair false. Otherwise the device must be in
     * pairing mode before TryPairCallback calls completePairing.
     */
    public void tryPair(final PeripheralCallback callback) {
        if (pairingState == PairingStatus.Paired) {
            throw new IllegalStateException("Try pair method called while CQ-1 was already in pairing mode");
        }

        if (this.state != ConnectionState.CONNECTED) {
            RuntimeController.getInstance().debug(logTag, "CQ-1 seems to be disconnected, reporting failed with regards to trying to pair.");
            callback.onFailure(this, false);
        } else {
            checkPairingMode(true, new TryPairCallback(this, callback));
        }
    }

    public void readButtonsCache() {
        RuntimeController.getInstance().debug(logTag, "Read Buttons Cache");
        // ButtonCacheReadCallback zeroes the cache after a successful read and leaves it after a
        // failed one. The value itself is decoded by handleCharacteristicValue when it arrives
        // through GattCallback.
        readCharacteristic(new UUID[]{egpsService, egpsAltService}, buttonsCacheUuid, new ButtonCacheReadCallback(this));
    }

    public void clearButtonsCache() {
        RuntimeController.getInstance().debug(logTag, "Clearing buttons cache");
        // Sixteen zeros match the 16 entries decodeButtonCache reads. Once decoded, they give no
        // recognised button.
        byte zeros[] = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        writeCharacteristic(new UUID[]{egpsService, egpsAltService}, buttonsCacheUuid, zeros, null);
    }

    /**
     * Requests seven characteristics in one call: three from the egps services and four from the
     * device-information service. CommonDataReadCallback fills the new AlarmRecord from whichever
     * characteristics come back and passes it to listener.onDeviceInfo.
     */
    public void getCommonData() {
        RuntimeController.getInstance().debug(logTag, "Get common data");
        final AlarmRecord record = new AlarmRecord();
        readCharacteristics(new UuidFilter[]{new UuidFilter(new UUID[]{egpsService, egpsAltService},
                speedStatisticsUuid), new UuidFilter(new UUID[]{egpsService, egpsAltService},
                pnsnNumberUuid), new UuidFilter(new UUID[]{egpsService, egpsAltService},
                remoteDeviceNumberUuid), new UuidFilter(deviceInfoService,
                firmwareRevisionUuid), new UuidFilter(deviceInfoService, manufacturerUuid),
                new UuidFilter(deviceInfoService, modelNumberUuid), new UuidFilter(deviceInfoService,
                softwareRevisionUuid)}, new CommonDataReadCallback(this, record));
    }

    /**
     * Subscribes to battery and button changes through the client configuration descriptor; those
     * changes then arrive at GattCallback.onCharacteristicChanged. The buttons cache is not
     * subscribed and is read through readButtonsCache instead.
     */
    public void registerNotifications() {
        RuntimeController.getInstance().debug(logTag, "Register notifications");
        this.setNotification(batteryService, batteryLevelUuid, clientConfigDescriptor, true);
        this.setNotification(new UUID[]{egpsService, egpsAltService}, buttonsUuid, clientConfigDescriptor, true);
    }

    public void setSlowCommunicationSpeed() {
        RuntimeController.getInstance().debug(logTag, "Set slow communication speed ");
        // SensorPacket.toBytes serialises the x, y and z values. SlowSpeedWriteCallback only logs
        // the outcome.
        SensorPacket packet = new SensorPacket();
        packet.x = 2.0f;
        packet.y = 2.5f;
        packet.z = 32.0f;
        byte[] packetBytes = packet.toBytes();
        writeCharacteristic(new UUID[]{egpsService, egpsAltService}, speedStatisticsUuid, packetBytes, new SlowSpeedWriteCallback(this));
    }

    public void incrementCounter() {
        this.counter++;
    }

    /**
     * This read may end in a write: ConfigWriteCallback compares the stored value with
     * configProvider.toBytes() and writes only when they differ.
     */
    public void readConfiguration() {
        readCharacteristics(new UuidFilter[]{new UuidFilter(new UUID[]{egpsService, egpsAltService}, configUuid)}, new ConfigWriteCallback(this));
    }
}
