/*
 * Runs when the location timeout alarm goes off: it stops updates and the alarm through
 * cancelTimeout, then resets the filter when one was given.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TimeoutReceiver extends BroadcastReceiver {
	final TimeoutLocationController controller;
	final LocationFilter listener;

	TimeoutReceiver(TimeoutLocationController controller, LocationFilter listener) {
		this.controller = controller;
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		controller.cancelTimeout();

		if (listener != null) {
			listener.reset();
		}
	}
}
