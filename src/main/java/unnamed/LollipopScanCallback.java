/*
 * Forwards each result from the newer BLE scanner to the manager, passing only the device and
 * RSSI.
 */
package unnamed;

import android.annotation.TargetApi;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.Build;

import java.util.List;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class LollipopScanCallback extends ScanCallback {

    final Cq1Manager manager;

    LollipopScanCallback(Cq1Manager pManager) {
        manager = pManager;
    }

    @Override
    public void onScanResult(int pCallbackType, ScanResult pResult) {
        manager.handleScanResult(pResult.getDevice(), pResult.getRssi());
    }

    @Override
    public void onScanFailed(int errorCode) {
        // A scan failure is only reported. The manager's run is not ended here, so its listener
        // hears nothing from this path.
        RuntimeController.getInstance().reportError("CQ1Manager", String.format("Scan Failed. Error Code: %s", errorCode));
    }

    @Override
    public void onBatchScanResults(List pResults) {
    }
}
