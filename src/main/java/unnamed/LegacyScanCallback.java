/*
 * Forwards results from the older adapter scan API to the manager, after dropping devices that
 * report no name.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

@SuppressWarnings("deprecation")
class LegacyScanCallback implements BluetoothAdapter.LeScanCallback {

    final Cq1Manager manager;

    LegacyScanCallback(Cq1Manager pManager) {
        manager = pManager;
    }

    @Override
    public void onLeScan(BluetoothDevice pDevice, int pRssi, byte[] pScanRecord) {
        // Nameless devices stop here, whereas the newer scan callback forwards them to
        // matchesFilter.
        if (pDevice.getName() != null) {
            manager.handleScanResult(pDevice, pRssi);
        }
    }
}
