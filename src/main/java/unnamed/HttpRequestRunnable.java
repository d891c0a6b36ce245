/*
 * A fresh DefaultHttpClient is made for each try, but it always gets the static cookie store, so
 * cookies set by one reply go out with later requests. A non-200 status or a body that is not JSON
 * throws. run logs that throw as a failed try and moves on to the next one, with pauses only
 * between tries. A blank body counts as success. An interrupt during a pause also ends the retries
 * with a null reply.
 */
package unnamed;

import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * One request to the handler server (a POST with a body, or a GET without one), tried up to
 * tries times with delayMs between tries. The listener gets the reply JSON, or null when every
 * try failed. All requests share one cookie store.
 */
public class HttpRequestRunnable implements Runnable {
    /**
     * Static and exposed by getCookieStore, so session cookies live across all instances.
     */
    private static final CookieStore cookieStore = new BasicCookieStore();

    private final String url;
    private final byte[] body;
    private final int tries;
    private final int delayMs;
    private final ResponseListener listener;

    public HttpRequestRunnable(String url, byte[] body, int tries, int delayMs, ResponseListener listener) {
        this.url = url;
        this.body = body;
        this.tries = tries;
        this.delayMs = delayMs;
        this.listener = listener;
    }

    public static CookieStore getCookieStore() {
        return cookieStore;
    }

    private JSONObject request() throws Exception {
        DefaultHttpClient client = new DefaultHttpClient();
        client.setCookieStore(cookieStore);
        HttpUriRequest request;
        // Only a null body selects GET; an empty non-null array still sends a POST.
        if (body != null) {
            HttpPost post = new HttpPost(url);
            post.setHeader("Content-Type", "application/json; charset=utf-8");
            post.setEntity(new ByteArrayEntity(body));
            request = post;
        } else {
            request = new HttpGet(url);
        }
        HttpResponse response = client.execute(request);
        int status = response.getStatusLine().getStatusCode();
        // A reply with no entity is treated as empty text.
        String text = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), "UTF-8");
        if (status != 200) {
            throw new IllegalStateException(String.format("HTTP %s from %s", status, url));
        }
        // Whitespace-only text yields an empty object instead of a JSONException, so it counts as
        // a successful try.
        return text.trim().isEmpty() ? new JSONObject() : new JSONObject(text);
    }

    @Override
    public void run() {
        JSONObject reply = null;
        // Stops at the first non-null reply; e.g. tries = 3 makes at most three requests with two
        // pauses, and tries = 0 makes none and reports null.
        for (int attempt = 1; reply == null && attempt <= tries; attempt++) {
            try {
                reply = request();
            } catch (Exception e) {
                RuntimeController.getInstance().warn("CommunicationClient", String.format("Try %s of %s to %s failed: %s", attempt, tries, url, e));
                // There is no pause after the last try, so an all-failing run waits (tries − 1) ×
                // delayMs in total.
                if (attempt < tries) {
                    try {
                        Thread.sleep(delayMs);
                    } catch (InterruptedException ie) {
                        // Remaining tries are abandoned and the listener gets whatever reply
                        // holds, here null.
                        break;
                    }
                }
            }
        }
        // The listener is optional.
        if (listener != null) {
            listener.onResponse(reply);
        }
    }
}
