/*
 * Delivery callback that counts delivered and not-delivered results in statistics and turns each
 * into the matching facade event. Rejected results are sent on without being counted, and the
 * start, stop and not-authorized callbacks do nothing.
 */
package unnamed;

final class CounterAlarmListener implements AlarmCallback
{
    final AlarmFacade controller;

    CounterAlarmListener ( final AlarmFacade alarmFacade )
    {
        controller =  alarmFacade;
    }

    @Override
    public void onAlarmDelivered()
    {
        StatisticsHelper.incrementStatistic( controller.context, "AlarmViaSmsCounter" );
        controller.handleEvent( AlarmEvent.ALARM_DELIVERED );
    }

    @Override
    public void onAlarmNotDelivered()
    {
        // The statistic is counted before the event, so it is recorded even if handling the event
        // fails.
        StatisticsHelper.incrementStatistic( controller.context, "AlarmNotDeliveredCounter" );
        controller.handleEvent( AlarmEvent.ALARM_NOT_DELIVERED );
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

    @Override
    public void onNotAuthorized()
    {
        // not implemented
    }

    @Override
    public void onAlarmRejected()
    {
        controller.handleEvent( AlarmEvent.ALARM_REJECTED );
    }
}
