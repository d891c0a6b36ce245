package unnamed;

/**
 * Names of the handler server's message fields and section, and the CQPreferences key of the
 * start-up message id.
 */
public final class MessageKeys {
    public static final String START_UP_MESSAGE_ID = "startUpMessageId";
    public static final String MESSAGE_ID = "MessageId";
    public static final String DEVICE_TOKEN = "DeviceToken";
    public static final String COMMON = "Common";
}
