/*
 * BatteryStatus request in the PersonalAlarmServer protocol with a charging flag and a battery
 * level. The class has no setter or value constructor, so only readFields changes them.
 */
package unnamed;

/* This is a request in protocol 'PersonalAlarmServer' and type 'BatteryStatus' */
public class ServerBatteryStatusRequest extends Request {

	
	private boolean charging = false;
	private int batteryLevel = 0;
			
	public ServerBatteryStatusRequest() {
		this (new MessageContext());
	}

	public ServerBatteryStatusRequest(MessageContext context) {
		super("PersonalAlarmServer","BatteryStatus",context, new MessageDirection(0));
	}


    @Override
    protected void readFields(MessageReader reader) {
		this.charging = reader.getBoolean("Charging", this.charging);
		this.batteryLevel = reader.getInt("BatteryLevel", this.batteryLevel);
    }
}
