package unnamed;

/**
 * Told the outcome of an alarm engine's messages. The reset outcomes change nothing for the
 * listeners that the facade uses.
 */
interface AlarmCallback
{
    void onAlarmDelivered();

    void onAlarmNotDelivered();

    void onAlarmRejected();

    void onStarted();

    void onStopped();

    void onNotAuthorized();

    default void onResetAlarmDelivered()
    {
        RuntimeController.getInstance().debug( "AlarmCallback", "Alarm reset delivered" );
    }

    default void onResetAlarmNotDelivered()
    {
        RuntimeController.getInstance().debug( "AlarmCallback", "Alarm reset not delivered" );
    }
}
