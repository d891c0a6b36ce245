/*
 * Distinguishes an alarm from a reset of that alarm.
 */
package unnamed;

public enum AlarmType {
    ALARM, RESET
}
