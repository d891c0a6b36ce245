/*
 * Callbacks through which AlarmFacade reports state changes and its current state.
 */
package unnamed;

import java.util.Date;

public interface AlarmFacadeListener {
    void onAlarmDelivering();

    void onNoAlarm(AlarmNotice notice);

    void onPreAlarm(Date start, Date end);

    void onAlarm();

    void onConfigurationMissing();
}
