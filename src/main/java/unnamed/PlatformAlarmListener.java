/*
 * Delivery callback that counts successful deliveries and turns each result into a facade event.
 * When the alarm is not delivered, it swaps the facade's channel for the SMS handler and asks for
 * a resend, so the next start goes out over that channel.
 */
package unnamed;

final class PlatformAlarmListener implements AlarmCallback
{
    final AlarmFacade controller;

    PlatformAlarmListener ( final AlarmFacade alarmFacade )
    {
        controller =  alarmFacade;
    }

    @Override
    public void onAlarmDelivered()
    {
        StatisticsHelper.incrementStatistic( controller.context, "AlarmToPlatformCounter" );
        controller.handleEvent( AlarmEvent.ALARM_DELIVERED );
    }

    @Override
    public void onAlarmNotDelivered()
    {
        // fall back to SMS and send the alarm again
        controller.portalChannel = HandlerRegistry.getHandler( HandlerType.SMS );
        controller.handleEvent( AlarmEvent.RESEND_ALARM );
    }

    @Override
    public void onAlarmRejected()
    {
        controller.handleEvent( AlarmEvent.ALARM_REJECTED );
    }

    @Override
    public void onStarted()
    {
        // not implemented
    }

    @Override
    public void onStopped()
    {
        // not implemented
    }

    /**
     * Unlike the other delivery callback, this one passes not-authorized on to the facade.
     */
    @Override
    public void onNotAuthorized()
    {
        controller.handleEvent( AlarmEvent.NOT_AUTHORIZED );
    }
}
