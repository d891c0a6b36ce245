package unnamed;

class StopScanTask implements Runnable {

    final Cq1Manager manager;

    StopScanTask(Cq1Manager pManager) {
        manager = pManager;
    }

    @Override
    public void run() {
        // If the peripheral was connecting, ensure that it finished
        // connection before we try to destroy the peripheral
        manager.waitForFinalize(8);

        // Disconnect any peripheral that is still connected.
        if (manager.peripherals.size() > 0) {
            manager.disconnectConnected();
        } else {
            // With no peripheral ever found, no connect callback will report an outcome, so
            // failure without retry is reported here.
            manager.handleFailure(false);
        }
    }
}
