package unnamed;

import java.util.Date;

class CallEventListener extends PhoneCallMonitor {
    final PhoneListenerRegistrar owner;
    CallEventListener(PhoneListenerRegistrar owner) {
        this.owner = owner;
    }
    @Override
    protected void onIncomingCall(final String s, final String s2, final Date date) {
    }

    /**
     * Only a call ending during ALARM is reported, as both an alarm and a timed alarm. It may then
     * reset the alarm if the settings say so.
     */
    @Override
    protected void onCallHungUp(final String s, final String s2, final Date date, final Date date2) {
        RuntimeController.getInstance().debug("AlarmFacade", String.format("Incoming call ended in state: %s", owner.owner.state));
        final AlarmSettings config = (AlarmSettings)Configuration.getComponent(Component.ALARM);
        if (owner.owner.state == FacadeState.ALARM) {
            PersonalAlarmingController.getInstance().sendAlarm(s, s2, owner.owner.alarmId, date);
            PersonalAlarmingController.getInstance().sendTimedAlarm(s, s2, owner.owner.alarmId, date, date2);
            if (config.isResetOnCallDisconnect()) {
                owner.owner.onReset();
            }
        }
    }

    @Override
    protected void onCallAnswered(final String s, final String s2, final Date date) {
    }

    /**
     * Missed calls are reported in any state, with the start time used as both start and end.
     */
    @Override
    protected void onCallMissed(final String s, final String s2, final Date date, final Date date2) {
        PersonalAlarmingController.getInstance().sendTimedAlarm(s, s2, owner.owner.alarmId, date, date);
    }

    @Override
    protected void onOutgoingCallStarted(final String s, final String s2, final Date date) {
    }

    @Override
    protected void onOutgoingCallEnded(final String s, final String s2, final Date date, final Date date2) {
    }
}
