/*
 * Feeds location updates to a LocationFilter until it accepts one, with an optional wall-clock
 * timeout. The constructor schedules an alarm broadcast and registers a TimeoutReceiver for it.
 * Whichever comes first, an accepted location or the alarm, calls cancelTimeout, which stops
 * updates and removes the alarm and receiver. The alarm path also resets the filter.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;

import java.util.Timer;

public class TimeoutLocationController implements LocationListener {
	private final String logTag = "TimeoutableLocationController";
	protected LocationFilter listener;
	protected Timer timer = new Timer();
	protected LocationManager locationManager = null;
	private String timeoutAction;
	private Intent timeoutIntent;
	private BroadcastReceiver timeoutReceiver;
	private Context context;

	public TimeoutLocationController(final Context context, final int netTimeoutMS, final String timeoutActionTag, final LocationManager lm, final long timeOutMS, final LocationFilter listener) {
		// The action is unique per tag and network timeout, so separate controllers keep separate
		// alarms; tag "gps" and 5000 give "timeoutablelocationcontroller.timeout.gps.5000" before
		// namespacing.
		this.timeoutAction = RuntimeController.getInstance().getAppNamespace(String.format("timeoutablelocationcontroller.timeout.%s.%s", timeoutActionTag, netTimeoutMS));
		this.timeoutIntent = new Intent(this.timeoutAction);

		this.locationManager = lm;
		this.listener = listener;
		this.context = context;

		// A timeout of zero or less sets no alarm and registers no receiver, so updates run until
		// the filter accepts a location.
		if (timeOutMS > 0) {
			AlarmManager a = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			this.timeoutReceiver = new TimeoutReceiver(this, listener);
			context.registerReceiver(timeoutReceiver, new IntentFilter(this.timeoutAction));
			// FLAG_CANCEL_CURRENT replaces any pending intent still held for this action; the
			// alarm fires timeOutMS from now and wakes the device if it is asleep.
			PendingIntent pi = PendingIntent.getBroadcast(context, 0, this.timeoutIntent, PendingIntent.FLAG_CANCEL_CURRENT);
			RuntimeController.getInstance().info("TimeoutableLocationController", String.format("Setting timeout alarm. Current ms = %s, timeOutMS = %s", System.currentTimeMillis(), timeOutMS));
			// From KitKat on, the system may delay set(), so setExact keeps the timeout on time.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
				RuntimeController.getInstance().info("TimeoutableLocationController", "alarmManager.setExact");
				a.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + timeOutMS, pi);
			} else {
				RuntimeController.getInstance().info("TimeoutableLocationController", "alarmManager.set");
				a.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + timeOutMS, pi);
			}
		} else {
			RuntimeController.getInstance().info("TimeoutableLocationController", "No timeout set");
		}
	}

	final void cancelTimeout() {
		locationManager.removeUpdates(this);

		if (this.timeoutIntent != null) {
			AlarmManager a = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			RuntimeController.getInstance().info(this.logTag, String.format("cancelling timeout alarm for intent: %s", this.timeoutAction));
			// Rebuilt with the same action and request code, this matches the scheduled
			// PendingIntent, so both cancels remove it.
			PendingIntent pi = PendingIntent.getBroadcast(context, 0, this.timeoutIntent, 0);
			pi.cancel();
			a.cancel(pi);

			// Nulling the receiver after unregistering keeps a second cancelTimeout call from
			// unregistering it again.
			if (this.timeoutReceiver != null) {
				context.unregisterReceiver(this.timeoutReceiver);
				this.timeoutReceiver = null;
			}
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		RuntimeController.getInstance().info(this.logTag, "onLocationChanged");

		boolean result = listener.accepts(location);

		if (result) {
			cancelTimeout();
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		RuntimeController.getInstance().info(this.logTag, "onStatusChanged: " + provider);
	}
}
