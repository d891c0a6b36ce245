package unnamed;

/**
 * Broadcast actions that start and stop the location SMS of an SMS alarm.
 */
public final class IntentActions {
    public static final String ACTION_ENABLE_ALARM_SMS_LOCATION = "et.cqnl.cqnetalert.location.sms.enable";
    public static final String ACTION_DISABLE_ALARM_SMS_LOCATION = "et.cqnl.cqnetalert.location.sms.disable";
}
