/*
 * Receives the JSON reply to a location report.
 */
package unnamed;

import org.json.JSONObject;

public interface LocationResponseListener {
    void onResponse(JSONObject response);
}
