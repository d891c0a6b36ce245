/*
 * Posts JSON messages to the handler server and downloads files, reading both base URLs from the
 * app's private shared preferences on every call, so a changed preference applies to the next
 * request. Each request goes to an HttpRequestRunnable on a new thread with its tries, delay and
 * listener. The public methods therefore return at once, and results arrive only through the
 * listener.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import et.cqnl.cqmobile.CQMobileActivity;

import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The handler server client: messages are posted to the CQPreferences handlerUrl as
 * {"Name", "Section", "Data"}; files are fetched from below staticBaseUrl. Each request runs on
 * its own thread.
 */
public class CommunicationClient {
    private static final CommunicationClient instance = new CommunicationClient();

    public static CommunicationClient getInstance() {
        return instance;
    }

    /**
     * A missing key yields an empty string rather than null, so an unset URL still reaches the
     * request as a string.
     */
    private String getPreference(String key) {
        SharedPreferences preferences = RuntimeController.getInstance().getContext()
                .getSharedPreferences(CQMobileActivity.preferencesName, Context.MODE_PRIVATE);
        return preferences.getString(key, "");
    }

    private void start(String url, byte[] body, int tries, int delayMs, ResponseListener listener) {
        Thread thread = new Thread(new HttpRequestRunnable(url, body, tries, delayMs, listener));
        thread.setName("CommunicationClient");
        thread.start();
    }

    public void sendMessage(String name, String section, JSONObject data, int tries, int delayMs, ResponseListener listener) throws JSONException {
        JSONObject message = new JSONObject();
        message.put("Name", name);
        message.put("Section", section);
        message.put("Data", data);
        // The body is the UTF-8 bytes of the three-key JSON object, and a JSONException from put
        // propagates to the caller before any thread starts.
        start(getPreference("handlerUrl"), message.toString().getBytes(Charset.forName("UTF-8")), tries, delayMs, listener);
    }

    public void downloadFile(String relativePath, int tries, int delayMs, ResponseListener listener) {
        String baseUrl = getPreference("staticBaseUrl");
        // One slash joins base and path: base "static" with "a.txt" gives "static/a.txt", as does
        // "static/". A path beginning with "/" is not trimmed, so "static/" with "/a.txt" gives
        // "static//a.txt". Downloads pass a null body.
        start(baseUrl.endsWith("/") ? baseUrl + relativePath : baseUrl + "/" + relativePath, null, tries, delayMs, listener);
    }
}
