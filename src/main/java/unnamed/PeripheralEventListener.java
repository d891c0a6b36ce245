/*
 * Receives decoded device events: the battery byte, the pressed button type and the device-info
 * record.
 */
package unnamed;

public interface PeripheralEventListener extends ConnectionListener
{
    void setBatteryLevel(byte value);

    void onButtonPressed(AlarmType buttonType);

    void onDeviceInfo(AlarmRecord value);
}
