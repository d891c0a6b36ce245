/*
 * Reports throttled locations like ContinuousLocationHandler but tags each one with this sender
 * id. Its maximum delay and minimum interval come from the alarm location settings.
 */
package unnamed;

import android.content.Context;
import android.location.Location;

public class SenderLocationHandler extends ContinuousLocationHandler {
	String senderId;

	public SenderLocationHandler(String senderId, LocationSettings settings, LocationResponseListener callback) {
		super(settings, callback);
		this.senderId = senderId;
	}

	@Override
	public int getMaxDelay() {
		return this.settings.getLocationAlarmMinInterval();
	}

	@Override
	protected void onLocationUpdate(Location location) {
		Context context = RuntimeController.getInstance().getContext();
		LocationReporter.getInstance().sendLocationUpdate(context, location, this.senderId, this);
	}

	@Override
	protected int getMinIntervalSeconds() {
		return this.settings.getLocationAlarmMaxInterval();
	}
}
