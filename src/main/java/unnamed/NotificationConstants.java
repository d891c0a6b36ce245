package unnamed;

/**
 * NotificationController.cancelNotification uses the literal 222, so it must change together with
 * NOTIFICATION_ID.
 */
public class NotificationConstants {
	
	/**
	 * Specifies the Id of the notification in the {@link NotificationManager}<br/>
	 * Als je deze waarde verandert is het ook van belang de samenhangende methodes om de notificatie te annuleren te implementeren
	 */
	public static int NOTIFICATION_ID = 222;
	public static String fallbackUuid = "99999999-9999-9999-9999-999999999999";
}
