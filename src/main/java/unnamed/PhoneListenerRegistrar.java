/*
 * Runs on the main looper to create the call listener and register it for call-state changes. It
 * stores the listener in the facade so that stopPhoneListener can unregister it, and it leaves an
 * existing listener in place.
 */
package unnamed;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class PhoneListenerRegistrar implements Runnable {
    final AlarmFacade owner;

    PhoneListenerRegistrar(AlarmFacade owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (this.owner.phoneStateListener == null) {
            TelephonyManager tm = (TelephonyManager) this.owner.context.getSystemService(Context.TELEPHONY_SERVICE);
            this.owner.phoneStateListener = new CallEventListener(this);
            tm.listen(this.owner.phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }
}
