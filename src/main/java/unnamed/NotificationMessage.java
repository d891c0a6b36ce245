/*
 * Holds one push message: its id, text, sound name and priority type, read from an Intent's extras
 * or given directly. The type string is lowercased and looked up in NotificationPriority.
 * getPriority() returns that constant's ordinal, so the enum's declaration order decides which
 * message NotificationController lets take over. toString lists every field by reflection for the
 * debug log.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

import java.lang.reflect.Field;

public class NotificationMessage {

	private String messageId;
	private NotificationPriority type;
	private String sound;
	private String message;
	private boolean handled;

	public NotificationMessage(Intent intent)
	{
		Bundle extras = intent.getExtras();
		// A push intent must carry extras; without them construction fails with
		// IllegalArgumentException.
		if (extras == null)
			throw new IllegalArgumentException("Intent has no extra's, which are required");

		this.messageId = extras.getString("messageId");
		this.sound = extras.getString("sound");
		// A missing, empty or "Silent" sound falls back to appSound when that extra exists.
		if ((this.sound == null || this.sound.isEmpty() || this.sound.equals("Silent")) && extras.containsKey("appSound"))
			this.sound = extras.getString("appSound");
		this.message = extras.getString("message");
		this.type = parseType(extras.getString("type"));
	}

	public NotificationMessage(String messageId,NotificationPriority type, String sound, String message){
		this.messageId = messageId;
		this.type = type;
		this.sound = sound;
		this.message = message;
	}

	public NotificationMessage(String messageId, String type,String sound, String message){
		this(messageId,parseType(type),sound,message);
	}

	private static NotificationPriority parseType(String type){
		try {
			// Lowercasing lets "LOW" and "low" both resolve to the low constant.
			return NotificationPriority.valueOf(type.toLowerCase());
		} catch (UnsupportedOperationException e){
			throw new UnsupportedOperationException(String.format("'%s' is not a valid notification type",type));
		}
	}

	/**
	 * A constant declared later in the enum outranks an earlier one.
	 */
	public int getPriority(){
		return type.ordinal();
	}

	public void setHandled(boolean handled) {
		this.handled = handled;
	}

	public String getMessageId() {
		return this.messageId;
	}

	public NotificationPriority getType() {
		return this.type;
	}

	public String getSound() {
		return this.sound;
	}

	public String getMessage() {
		return this.message;
	}

	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();

		// Each field declared in this class is printed on its own indented line as "name: value".
		// Exceptions are logged instead of thrown, and whatever was appended so far is returned.
		try {
			String NEW_LINE = System.getProperty("line.separator");

			result.append(this.getClass().getName());
			result.append(" Object {");
			result.append(NEW_LINE);

			// determine fields declared in this class only (no fields of superclass)
			Field[] fields = this.getClass().getDeclaredFields();

			// print field names paired with their values
			for (Field field : fields) {
				result.append("  ");
				try {
					result.append(field.getName());
					result.append(": ");

					// requires access to private field:
					result.append(field.get(this));
				} catch (IllegalAccessException ex) {
					RuntimeController.getInstance().error("Notification", "An exception occurred while generating toString information", ex);
				}
				result.append(NEW_LINE);
			}
			result.append("}");
		} catch (Exception ex) {
			RuntimeController.getInstance().error("Notification", "An exception occurred while generating toString information", ex);
		}

		return result.toString();
	}
}
