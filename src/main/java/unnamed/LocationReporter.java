/*
 * Packs latitude, longitude, accuracy and alarm id into a JSON object. It sends that object as a
 * "Location" message in the Common section through CommunicationClient. The send uses the push
 * registration's retry count and delay, and the listener's onResponse gets the reply. If
 * serializing fails, it is logged and nothing is sent, so the listener is not called.
 */
package unnamed;

import android.content.Context;
import android.location.Location;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a location fix to the handler server with the fields of LocationMessage.
 */
public class LocationReporter {
    private static final LocationReporter instance = new LocationReporter();

    public static LocationReporter getInstance() {
        return instance;
    }

    public void sendLocationUpdate(Context context, Location location, String alarmId, LocationResponseListener listener) {
        try {
            JSONObject data = new JSONObject();
            data.put("Latitude", location.getLatitude());
            data.put("Longitude", location.getLongitude());
            data.put("Accuracy", (double) location.getAccuracy());
            // A null alarm id is sent as an empty string.
            data.put("AlarmId", alarmId == null ? "" : alarmId);
            CommunicationClient.getInstance().sendMessage("Location", MessageKeys.COMMON, data,
                    PushRegistrationController.retryCount, PushRegistrationController.retryDelayMs, listener::onResponse);
        } catch (JSONException e) {
            RuntimeController.getInstance().error("LocationReporter", "Error while serializing the location", e);
        }
    }
}
