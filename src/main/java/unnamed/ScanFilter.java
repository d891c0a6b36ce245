/*
 * Criteria for matchesFilter. A null name or address, or a non-negative minRssi, turns that check
 * off.
 */
package unnamed;

public class ScanFilter {
    public String name;
    public String address;
    public int minRssi;
}
