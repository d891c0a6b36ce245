package unnamed;

/**
 * Receives device events; onButtonPressed only ever gets ALARM or RESET.
 */
public interface PeripheralCallback2 extends ConnectionListener
{
    void setBatteryLevel(byte value);

    void onButtonPressed(AlarmType buttonType);

    void onDeviceInfo(AlarmRecord value);
}
