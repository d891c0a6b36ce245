/*
 * Tells onNoAlarm callbacks why the facade reports no alarm.
 */
package unnamed;

public enum AlarmNotice {
    NORMAL, ALARM_NOT_DELIVERED, NOT_AUTHORIZED
}
