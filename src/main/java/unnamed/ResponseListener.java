package unnamed;

import org.json.JSONObject;

/**
 * Gets the handler server's reply, or null when no try reached it.
 */
public interface ResponseListener {
    void onResponse(JSONObject response);
}
