/*
 * Reports each location that passes the LocationHandler throttle to the platform through
 * LocationReporter, with no sender id. It receives the platform's reply itself before passing it
 * on to the caller's listener.
 */
package unnamed;

import android.content.Context;
import android.location.Location;

import java.util.EnumSet;

import org.json.JSONObject;

public class ContinuousLocationHandler extends LocationHandler implements LocationResponseListener {
	LocationResponseListener callback;

	public ContinuousLocationHandler(LocationSettings settings, LocationResponseListener callback) {
		super(settings);
		this.callback = callback;
	}

	@Override
	protected void onLocationUpdate(Location location) {
		Context context = RuntimeController.getInstance().getContext();
		LocationReporter.getInstance().sendLocationUpdate(context, location, null, this);
	}

	/**
	 * The caller's listener always gets the reply first, null included; a null reply means the
	 * platform was not reached and shows the longer toast.
	 */
	@Override
	public void onResponse(JSONObject response) {
		Context context = RuntimeController.getInstance().getContext();
		this.callback.onResponse(response);

		if (response != null) {
			RuntimeController.getInstance().debug("ContinuousLocationHandler", "Location delivered to platform", EnumSet.of(MessageDisplayPolicy.TOAST_SHOW_SHORT));
		} else {
			RuntimeController.getInstance().debug("ContinuousLocationHandler", "Platform could not be reached", EnumSet.of(MessageDisplayPolicy.TOAST_SHOW_LONG));
		}
	}
}
