/*
 * Orders peripherals by RSSI, highest first, for getPeripheralsToCheck.
 */
package unnamed;

import java.util.Comparator;

class PeripheralRssiComparator implements Comparator {
    final Cq1Manager manager;

    PeripheralRssiComparator(Cq1Manager pManager) {
        manager = pManager;
    }

    public int compareByRssi(Peripheral first, Peripheral second) {
        // Second minus first sorts descending: first -50 and second -70 gives -20, so -50 comes
        // first.
        return second.getRssi() - first.getRssi();
    }

    @Override
    public int compare(Object o, Object o2) {
        return compareByRssi((Peripheral) o, (Peripheral) o2);
    }
}
