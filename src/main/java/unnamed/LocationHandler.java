/*
 * Throttles incoming locations: onLocationReceived passes one to the subclass's onLocationUpdate
 * only when it is the first, or when enough time or distance has passed since the last one passed.
 * The location that passes is then recorded as the new reference. Subclasses pick the interval and
 * distance through the overridable getters.
 */
package unnamed;

import android.location.Location;

import java.util.Calendar;
import java.util.Date;

public abstract class LocationHandler {
	protected Location lastLocation;
	protected LocationSettings settings;
	protected Date lastTime;

	public LocationHandler(LocationSettings settings) {
		this.settings = settings;
	}

	private boolean shouldUpdate(Location currentLocation, Date currentTime) {
		if (this.lastLocation == null)
			return true;
		// Whole seconds since the last reported location, truncated by integer division; with a 60
		// s interval and 50 m distance, 30 s and 80 m passes while 30 s and 20 m is dropped.
		long difference = currentTime.getTime() - this.lastTime.getTime();
		difference = difference / 1000;

		return difference >= this.getMinIntervalSeconds() || this.lastLocation.distanceTo(currentLocation) > this.getMinDistance();
	}

	public int getMaxDelay() {
		return this.settings.getLocationMinInterval();
	}

	protected abstract void onLocationUpdate(Location location);

	protected int getMinIntervalSeconds() {
		return this.settings.getLocationMaxInterval();
	}

	public void onLocationReceived(Location location) {
		Date currentDate = Calendar.getInstance().getTime();
		if (shouldUpdate(location, currentDate)) {
			onLocationUpdate(location);
			this.lastLocation = location;
			this.lastTime = currentDate;
		}
	}

	public int getAdjustedCount() {
		// Network timeout, plus the GPS timeout only when the GPS provider is used: 10 and 30 give
		// 40.
		int count = this.settings.getLocationNetworkTimeout();

		if (this.settings.isLocationUseGpsProvider())
			count += this.settings.getLocationGpsTimeout();
		return count;
	}

	protected int getMinDistance() {
		return this.settings.getLocationMinDistance();
	}
}
