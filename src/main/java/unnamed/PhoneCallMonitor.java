/*
 * Turns Android call-state changes into call lifecycle callbacks. It keeps the previous state and,
 * on each real change, uses that state and whether a ring was seen to classify the call. RINGING
 * starts an incoming call with a fresh id, number and ring time. OFFHOOK marks an answer or an
 * outgoing start, and IDLE ends the call and clears the per-call fields. onCallStateChanged is
 * synchronized so the shared fields change together.
 */
package unnamed;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.util.Date;

public abstract class PhoneCallMonitor extends PhoneStateListener {

    /**
     * Starts as IDLE, so an initial IDLE report counts as no change and fires nothing.
     */
    private int state = TelephonyManager.CALL_STATE_IDLE;
    private String phoneNumber;
    private String callId;
    private Date ringTime;
    private Date callStart;
    private boolean answered = false;

    private void logCallState(int state, String number) {
        String msg;
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                msg = "IDLE";
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                msg = "OFFHOOK";
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                msg = "RINGING";
                break;
            default:
                // An unknown state is only logged here; it is still stored as the last state
                // below.
                msg = String.format("UNKNOWN (%s)", state);
        }

        RuntimeController.getInstance().debug("PhoneCallListener", String.format("Call state: %s (%s)", msg, number));
    }

    @Override
    public synchronized void onCallStateChanged(int newState, String number) {

        // Repeated reports of the same state are ignored entirely.
        if(newState != state) {
            logCallState(newState, number);
            // state == last state, newState == new state

            switch (newState) {
                case TelephonyManager.CALL_STATE_IDLE:
                    // A non-null ringTime means the ending call rang first. RINGING, OFFHOOK, IDLE
                    // gives incoming, answered, hung up; RINGING, IDLE gives missed; IDLE,
                    // OFFHOOK, IDLE gives outgoing started, then ended.
                    if (ringTime != null) {
                        if (this.state == TelephonyManager.CALL_STATE_OFFHOOK) {
                            RuntimeController.getInstance().debug("PhoneCallListener", "Call hung up");
                            onCallHungUp(callId, phoneNumber, callStart, new Date());
                        } else {
                            RuntimeController.getInstance().debug("PhoneCallListener", "Call missed/ rejected");
                            onCallMissed(callId, phoneNumber, ringTime, new Date());
                        }
                    } else {
                        RuntimeController.getInstance().debug("PhoneCallListener", "Outgoing call ended");
                        onOutgoingCallEnded(callId, phoneNumber, callStart, new Date());
                    }

                    // Cleared so the next call is not mistaken for incoming; callId is only
                    // generated on RINGING, so outgoing callbacks receive a null id.
                    callId = null;
                    callStart = null;
                    ringTime = null;
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    // It counts as an answer only when the previous state was RINGING; any other
                    // previous state is treated as a new outgoing call.
                    if (this.state == TelephonyManager.CALL_STATE_RINGING) {
                        RuntimeController.getInstance().debug("PhoneCallListener", "Call answered");
                        callStart = new Date();
                        answered = true;
                        onCallAnswered(callId, phoneNumber, callStart);

                    } else {
                        RuntimeController.getInstance().debug("PhoneCallListener", "Call started");// Run when an outgoing call is placed.
                        callStart = new Date();
                        answered = false;
                        onOutgoingCallStarted(callId, phoneNumber, callStart);
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING: // Run when an incoming call is received.
                    // The number is captured only when ringing; in other states the number
                    // argument is only logged.
                    phoneNumber = number;
                    callId = UuidGenerator.generate();
                    ringTime = new Date();
                    onIncomingCall(callId, phoneNumber, ringTime);
                    break;
            }


            // Updated after the switch because the branches above read this.state as the previous
            // state.
            this.state = newState;
        }
    }



    /**
     * True while a call is ringing or off hook.
     */
    public boolean isCalling() {
        boolean calling = state == TelephonyManager.CALL_STATE_OFFHOOK || state == TelephonyManager.CALL_STATE_RINGING;
        RuntimeController.getInstance().debug("PhoneCallListener", String.format("IsCalling? %s", calling));
        return calling;

    }


    protected abstract void onCallMissed(String callId, String phoneNumber, Date receivedAt, Date missedAt);

    protected abstract void onCallAnswered(String callId, String phoneNumber, Date answeredAt);

    protected abstract void onCallHungUp(String callId, String phoneNumber, Date answeredAt, Date hungUpAt);

    protected abstract void onIncomingCall(String callId, String phoneNumber, Date receivedAt);

    protected abstract void onOutgoingCallEnded(String callId, String phoneNumber, Date answeredAt, Date hungUpAt);
    protected abstract void onOutgoingCallStarted(String callId, String phoneNumber, Date dialedAt);



}
