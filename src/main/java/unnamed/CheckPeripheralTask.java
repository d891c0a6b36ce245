/*
 * Checks one candidate peripheral. If Bluetooth is on and the manager is still scanning, it marks
 * a finalize in progress, picks the strongest unchecked peripheral and attaches a
 * CheckConnectionCallback. It then connects after a delay and leaves the outcome to that callback.
 * Otherwise it reports a failure with no retry.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

class CheckPeripheralTask implements Runnable {

    final Cq1Manager manager;

    CheckPeripheralTask(Cq1Manager pManager) {
        manager = pManager;
    }

    @Override
    public void run() {
        if (manager.adapter.isEnabled()) {
            if (manager.scanning) {
                manager.beginFinalize();

                // Try connecting to the next device
                Peripheral peripheralToCheck = (Peripheral) manager.getPeripheralsToCheck().get(0);
                // Recording the peripheral as checked keeps it out of later picks until
                // getPeripheralsToCheck starts a new pass.
                manager.checkedPeripherals.add(peripheralToCheck);
                // The listener must be set before connect is posted below, so that no connection
                // outcome is missed.
                peripheralToCheck.setConnectionListener(new CheckConnectionCallback(this, peripheralToCheck));
                RuntimeController.getInstance().debug("CQ1Manager", String.format("Checking if the CQ-1 is a device matching our requirement (%s)", peripheralToCheck.getAddress()));
                // Waits for up to one config cycle, as computed by getRetryDelay, on a thread of its
                // own so that the main looper is not blocked, then connects on the main looper.
                final Peripheral peripheral = peripheralToCheck;
                final long delay = manager.getRetryDelay(peripheralToCheck);
                final Handler mainHandler = new Handler(Looper.getMainLooper());
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // On interruption the error is logged and the connect is still posted,
                            // only earlier than planned.
                            Thread.sleep(delay);
                        } catch (InterruptedException e) {
                            RuntimeController.getInstance().error("CQ1Manager", "Interrupted while waiting to connect", e);
                        }
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                RuntimeController.getInstance().debug("CQ1Manager", String.format("Connecting to CQ-1. isScanning: %s", manager.scanning));
                                // The manager's connectRetries, which it sets from its
                                // pDisconnectDelay argument, is passed as the connect argument.
                                peripheral.connect(manager.connectRetries);
                            }
                        });
                    }
                }).start();
            } else {
                RuntimeController.getInstance().debug("CQ1Manager", "Stopped scanning.");
                // Scanning was cleared, for example by stop or an earlier result, so this check
                // ends the run instead of connecting.
                manager.handleFailure(false);
            }
        } else {
            RuntimeController.getInstance().debug("CQ1Manager", "Bluetooth is not enabled. reporting failed");
            manager.handleFailure(false);
        }
    }
}
