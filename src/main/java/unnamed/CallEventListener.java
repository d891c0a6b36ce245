/*
 * Reports phone calls to the alarm controller. A hang-up during ALARM sends the call details with
 * the current alarm id and, if the settings ask for it, resets the alarm. Missed calls send a
 * timed report in any state, and other call events are ignored.
 */
package unnamed;

import java.util.Date;

class CallEventListener extends PhoneCallMonitor {
    final PhoneListenerRegistrar owner;
    CallEventListener(PhoneListenerRegistrar owner) {
        this.owner = owner;
    }
    @Override
    protected void onIncomingCall(final String callId, final String phoneNumber, final Date receivedAt) {
    }

    @Override
    protected void onCallHungUp(final String callId, final String phoneNumber, final Date answeredAt, final Date hungUpAt) {
        // owner.owner is the facade that the registrar was created with, so state and alarmId are
        // read live from it.
        RuntimeController.getInstance().debug("AlarmFacade", String.format("Incoming call ended in state: %s", owner.owner.state));
        final AlarmSettings config = (AlarmSettings)Configuration.getComponent(Component.ALARM);
        if (owner.owner.state == FacadeState.ALARM) {
            PersonalAlarmingController.getInstance().sendAlarm(callId, phoneNumber, owner.owner.alarmId, answeredAt);
            PersonalAlarmingController.getInstance().sendTimedAlarm(callId, phoneNumber, owner.owner.alarmId, answeredAt, hungUpAt);
            if (config.isResetOnCallDisconnect()) {
                owner.owner.onReset();
            }
        }
    }

    @Override
    protected void onCallAnswered(final String callId, final String phoneNumber, final Date answeredAt) {
    }

    @Override
    protected void onCallMissed(final String callId, final String phoneNumber, final Date receivedAt, final Date missedAt) {
        // A missed call has no answer or hang-up time, so the received time fills both slots.
        PersonalAlarmingController.getInstance().sendTimedAlarm(callId, phoneNumber, owner.owner.alarmId, receivedAt, receivedAt);
    }

    @Override
    protected void onOutgoingCallStarted(final String callId, final String phoneNumber, final Date dialedAt) {
    }

    @Override
    protected void onOutgoingCallEnded(final String callId, final String phoneNumber, final Date answeredAt, final Date hungUpAt) {
    }
}
