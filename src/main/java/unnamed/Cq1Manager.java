/*
 * Drives the scan-and-check cycle. findAndConnect or startPairing starts a BLE scan, and scan
 * callbacks feed handleScanResult, which keeps the peripherals list and starts the first check.
 * Each CheckPeripheralTask and its callbacks then return here through handleConnected,
 * handleSuccess, handleFailure or checkNextPeripheral. Shared state is the peripherals and
 * checkedPeripherals lists, the scanning and pairingMode flags, and the finalizing flag that stop
 * waits on. Only one run can be active: the start methods throw while scanning is set, and
 * stopScan clears it.
 */
package unnamed;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Build;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Seconds;

/**
 * Scans for peripherals and tries them one at a time, strongest signal first, either pairing with
 * each or verifying an existing pairing. Success is reported through listener.onCompleted and
 * failure through listener.onFailed(shouldRetry).
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class Cq1Manager {

    private final String logTag = "CQ1Manager";
    private Context context;
    private BluetoothManager bluetoothManager;
    /**
     * Assigned by startScan, so it is null until the first scan starts; stopScan checks for that.
     */
    BluetoothAdapter adapter;
    private BluetoothLeScanner scanner;
    private BluetoothAdapter.LeScanCallback legacyScanCallback;
    private ScanCallback scanCallback;
    private ScanSettings scanSettings;
    private List scanFilters;
    /**
     * Passed to Peripheral.connect for every check; the constructor fills it from
     * pDisconnectDelay.
     */
    int connectRetries;
    /**
     * Handed to every new Peripheral. Its getLength is the cycle length that getRetryDelay uses as
     * seconds.
     */
    private BytePacket config;
    private ItemCallback listener;
    private ScanFilter filter;
    /**
     * Every peripheral seen during scanning, one entry per device address.
     */
    List peripherals = new ArrayList();
    /**
     * Peripherals already tried in the current pass. getPeripheralsToCheck swaps in an empty list
     * once all have been tried.
     */
    List checkedPeripherals = new ArrayList();
    private Peripheral currentPeripheral = null;
    boolean pairingMode = false;
    /**
     * True from startScan until stopScan. Check tasks and handleConnected treat false as a signal
     * to give up.
     */
    boolean scanning = false;
    private Object scanLock = new Object();
    private Object finalizeLock = new Object();
    /**
     * Set by beginFinalize when a check starts connecting and cleared by endFinalize when it ends;
     * waitForFinalize polls it.
     */
    private boolean finalizing = false;

    public Cq1Manager(Context pContext, BytePacket cq1Config, int pDisconnectDelay, ItemCallback pListener) {
        connectRetries = pDisconnectDelay;
        context = pContext;
        config = cq1Config;
        listener = pListener;
        // Only the callback for the scan API chosen here is created, and startScan and stopScan
        // branch on the same SDK level.
        if (Build.VERSION.SDK_INT >= 21) {
            scanCallback = new LollipopScanCallback(this);
        } else {
            legacyScanCallback = new LegacyScanCallback(this);
        }
    }

    // Waits up to the given number of seconds while a finalize action is in progress.
    void waitForFinalize(int pSeconds) {
        synchronized (finalizeLock) {
            RuntimeController.getInstance().debug(logTag, "Waiting for any finalize action to be completed");
            DateTime elapsedTime = new DateTime();
            // Polls once a second. Because elapsed seconds equal to the limit still loop, a limit
            // of 8 can wait about nine seconds.
            while (finalizing && Seconds.secondsBetween(elapsedTime, new DateTime()).getSeconds() <= pSeconds) {
                try {
                    Thread.sleep(1000);
                    RuntimeController.getInstance().debug(logTag, "Waiting..");
                } catch (InterruptedException e) {
                }
            }
            RuntimeController.getInstance().debug(logTag, "Finalize completed");
        }
    }

    void handleSuccess(Peripheral pPeripheral) {
        RuntimeController.getInstance().debug(logTag, String.format("Handling success indication. Address: %s", pPeripheral.getAddress()));
        // In pairing mode, a reported success for a peripheral that is not Paired is treated as a
        // programming error.
        if (pairingMode && pPeripheral.getPairingState() != PairingStatus.Paired) {
            throw new IllegalStateException("Pairing/connect success called with an unpaired CQ-1 peripheral (Incorrect CQ-1 mode).");
        }
        // Stopping first clears scanning and pairingMode, so checks still in flight give up
        // instead of starting new work.
        stopScan();
        listener.onCompleted(pPeripheral);
    }

    void handleConnected(Peripheral pPeripheral, PeripheralCallback pCallback) {
        RuntimeController.getInstance().debug(logTag, String.format("Connected to a CQ-1. Address: %s", pPeripheral.getAddress()));
        // A connection that completes after scanning stopped is refused. Failure goes to both the
        // check callback and the listener.
        if (!scanning) {
            RuntimeController.getInstance().debug(logTag, String.format("Connected to a CQ-1 when scanning should already be stopped.  Address: %s", pPeripheral.getAddress()));
            pCallback.onFailure(pPeripheral, false);
            handleFailure(false);
        } else if (pairingMode) {
            // Both wrappers log and forward to pCallback, which is the ConnectedPeripheralCallback
            // of this check.
            pPeripheral.tryPair(new PairingCallback(this, (pCallback)));
        } else {
            pPeripheral.verifyPairing(new VerifyPairingCallback(this, pCallback));
        }
    }

    void handleFailure(boolean pShouldRetry) {
        RuntimeController.getInstance().debug(logTag, "Handling failed indication");
        stopScan();
        // Any peripheral still connected is dropped before the listener is told.
        disconnectConnected();
        listener.onFailed(pShouldRetry);
    }

    /**
     * Rejects RSSI of 127 or more, then accepts everything when there is no filter. minRssi
     * applies only when negative: -80 rejects -90 and accepts -70, while 0 turns it off. The name
     * check is skipped when the device reports no name, but a set address must match.
     */
    private boolean matchesFilter(BluetoothDevice pDevice, int pRssi) {
        if (pRssi >= 127) // Ignore RSSI values of 127 and above.
        {
            return false;
        }

        if (filter == null) {
            return true;
        }

        if (filter.minRssi < 0 && filter.minRssi > pRssi) {
            return false;
        }

        String deviceName = pDevice.getName();
        if (filter.name != null && deviceName != null && !deviceName.equals(filter.name)) {
            return false;
        }

        if (filter.address != null && !pDevice.getAddress().equals(filter.address)) {
            return false;
        }

        return true;
    }

    /**
     * Returns the milliseconds until one second before the same point in the config cycle, counted
     * from the peripheral's last-seen time. Cycle 10 with 23 s elapsed: 23 % 10 = 3, minus 1 = 2,
     * giving 2000 ms. With 20 s elapsed: 0 - 1 = -1, wrapped to 9, giving 9000 ms.
     */
    int getRetryDelay(Peripheral pPeripheral) {
        Date currentTime = new Date();
        Date lastSeenTime = pPeripheral.getLastSeenDate();
        int cycleLength = config.getLength();
        int timeSinceLastSeen = (int) (((currentTime.getTime() - lastSeenTime.getTime()) / 1000) % cycleLength);
        timeSinceLastSeen--;
        if (timeSinceLastSeen < 0) {
            timeSinceLastSeen = cycleLength + timeSinceLastSeen;
        }
        return timeSinceLastSeen * 1000;
    }

    /**
     * Holds scanLock, the same lock endFinalize uses, so the flag is set and cleared under one
     * lock.
     */
    final void beginFinalize() {
        synchronized (scanLock) {
            if (!finalizing) {
                finalizing = true;
            }
        }
    }

    /**
     * Synchronized on the manager, so overlapping scan results and checkNextPeripheral do not
     * interleave with list updates.
     */
    final synchronized void handleScanResult(BluetoothDevice pDevice, int pRssi) {
        if (!matchesFilter(pDevice, pRssi)) {
            RuntimeController.getInstance().debug(logTag, String.format("HandlePeripheralScanResult: Ignoring device because of filter: %s (name: %s, rssi: %s)", pDevice.getAddress(), pDevice.getName(), pRssi));
            return;
        }
        boolean found = false;
        // Peripherals are matched by address; a known one gets its scan time and RSSI refreshed
        // instead of a second entry.
        for (Peripheral peripheral : (List<Peripheral>) peripherals) {
            if (peripheral.getDevice().getAddress().equals(pDevice.getAddress())) {
                peripheral.markScanned();
                peripheral.updateRssi(pRssi);
                RuntimeController.getInstance().debug(logTag, String.format("HandlePeripheralScanResult: Updated found device: %s (name: %s, rssi: %s)", pDevice.getAddress(), pDevice.getName(), pRssi));
                found = true;
            }
        }

        if (!found) {
            // New entries start Unpaired and share the manager's config.
            Peripheral peripheral = new Peripheral(context, pDevice, pRssi, PairingStatus.Unpaired, config, null);
            RuntimeController.getInstance().debug(logTag, String.format("HandlePeripheralScanResult: New device found: %s (name: %s, rssi: %s)", pDevice.getAddress(), pDevice.getName(), pRssi));
            peripherals.add(peripheral);
            // Only the first peripheral found starts the check chain; the callbacks start every
            // later check.
            if (peripherals.size() == 1) {
                checkNextPeripheral();
            }
        }
    }

    final void endFinalize() {
        synchronized (scanLock) {
            if (finalizing) {
                finalizing = false;
            }
        }
    }

    final void disconnectConnected() {
        // disconnect any connected CQ-1 peripheral
        for (Peripheral peripheral : (List<Peripheral>) peripherals) {
            // Each peripheral has its own try, so one failing disconnect does not stop the rest.
            try {
                if (peripheral.isConnected()) {
                    RuntimeController.getInstance().warn(logTag, String.format("CQ-1 Peripheral (%s) was found in a connected state after completion. Disconnecting now.", peripheral.getAddress()));
                    peripheral.disconnect();
                }
            } catch (Exception e) {
                RuntimeController.getInstance().error(logTag, "An exception occurred trying to disconnect all connected peripherals.", e);
            }

        }
    }

    private void startScan() {
        try {
            // Both start methods are synchronized, so this sleep holds the manager's lock on the
            // caller's thread.
            scanning = true;
            // Short delay before scanning.
            Thread.sleep(2000);

            // Initialize Bluetooth manager and adapter
            bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            adapter = bluetoothManager.getAdapter();
            if (adapter.isEnabled()) {
                if (Build.VERSION.SDK_INT >= 21) {
                    RuntimeController.getInstance().debug(logTag, "Scanning with sdk 21 ble scanner");
                    scanner = adapter.getBluetoothLeScanner();
                    scanSettings = new ScanSettings.Builder()
                            .setScanMode(ScanSettings.SCAN_MODE_BALANCED)
                            .build();
                    // An empty filter list lets the platform report every device, and
                    // matchesFilter does the filtering.
                    scanFilters = new ArrayList<>();
                    scanner.startScan(scanFilters, scanSettings, scanCallback);
                } else {
                    RuntimeController.getInstance().debug(logTag, "Scanning with pre sdk 21 ble scanner");
                    adapter.startLeScan(legacyScanCallback);
                }
            } else {
                RuntimeController.getInstance().debug(logTag, "Bluetooth is not enabled. reporting failed");
                handleFailure(false);
            }
        } catch (Exception e) {
            RuntimeController.getInstance().error(logTag, "An error occurred while starting scanner.", e);
            // Any exception here, such as a missing scanner, ends the run as a failure with no
            // retry.
            handleFailure(false);
        }
    }

    /**
     * Flags are cleared first so in-flight callbacks see scanning as false and bail out. Before
     * startScan has set the adapter there is no scan to stop.
     */
    private void stopScan() {
        pairingMode = false;
        scanning = false;
        // Stop scanning
        if (adapter != null && adapter.isEnabled()) {
            if (Build.VERSION.SDK_INT >= 21) {
                scanner.stopScan(scanCallback);
            } else {
                adapter.stopLeScan(legacyScanCallback);
            }
        }
    }

    /**
     * Collects the unchecked peripherals, strongest signal first. When every peripheral has been
     * checked, it empties checkedPeripherals and builds the list again, so a new pass over all
     * peripherals begins.
     */
    final ArrayList getPeripheralsToCheck() {
        ArrayList peripheralsToCheck = new ArrayList();
        for (Peripheral peripheral : (List<Peripheral>) peripherals) {
            if (!checkedPeripherals.contains(peripheral)) {
                peripheralsToCheck.add(peripheral);
            }
        }
        Collections.sort(peripheralsToCheck, new PeripheralRssiComparator(this));
        if (peripheralsToCheck.size() == 0) {
            RuntimeController.getInstance().debug(logTag, "Resetting peripherals to check");
            checkedPeripherals = new ArrayList();
            return getPeripheralsToCheck();
        } else {
            for (Peripheral peripheral : (ArrayList<Peripheral>) peripheralsToCheck) {
                RuntimeController.getInstance().info(logTag, String.format("peripheralToCheck: %s (%s)", peripheral.getAddress(), peripheral.getRssi()));
            }
        }

        return peripheralsToCheck;
    }

    final synchronized void checkNextPeripheral() {
        RuntimeController.getInstance().debug(logTag, "Trying next peripheral");

        // Run the check on the main looper
        android.os.Handler handler = new android.os.Handler(context.getMainLooper());
        // Posting instead of running directly starts the check on the main looper after the
        // current call returns.
        handler.post(new CheckPeripheralTask(this));
    }

    /**
     * Stops the scan at once, then waits for any running check and disconnects on a separate
     * thread, so the caller is not blocked by waitForFinalize.
     */
    public synchronized void stop() {
        RuntimeController.getInstance().debug(logTag, "Stopping CQ-1 manager");
        stopScan();

        Thread t = new Thread(new StopScanTask(this));
        t.setName(String.format("%s.stop", logTag));
        t.start();
    }

    public synchronized void findAndConnect(ScanFilter pFilter) {
        RuntimeController.getInstance().debug(logTag, "Find CQ-1 and connect");
        // A call while a run is active throws instead of starting a second scan.
        if (scanning) {
            throw new IllegalStateException("CQ1 Manager is already active.");
        }
        filter = pFilter;
        // Cleared so that handleConnected verifies an existing pairing instead of pairing.
        pairingMode = false;
        startScan();
    }

    public synchronized void startPairing(ScanFilter pFilter) {
        RuntimeController.getInstance().debug(logTag, "Start pairing");
        if (scanning) {
            throw new IllegalStateException("CQ1 Manager is already active.");
        }
        filter = pFilter;
        // Set so that handleConnected pairs and handleSuccess requires the Paired state.
        pairingMode = true;
        startScan();
    }
}
