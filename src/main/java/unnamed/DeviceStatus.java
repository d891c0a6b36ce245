/*
 * Mutable holder of battery, location and Cq1 state that sendDeviceStatus turns into status
 * events.
 */
package unnamed;

public class DeviceStatus {
	
	public DeviceStatus()
	{
		
	}
	public byte batteryLevel;
	public LocationAccuracy locationStatus;
	public boolean hasCq1;
	public boolean bluetoothOff;
	public boolean cq1Connected;
	public byte cq1BatteryLevel;
}
