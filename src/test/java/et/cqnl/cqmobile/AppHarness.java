package et.cqnl.cqmobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import et.cqnl.mobile.service.CQService;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.NativeToJsMessageQueue;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * Starts the app as Android does and calls plugins as the page does: PluginManager.exec, with the
 * results read from Cordova's native-to-JS queue (bridge mode 0 keeps them queued).
 */
public class AppHarness {
    /** A result as the page receives it: OK or not, keepCallback, and the message text. */
    public static class Result {
        public final boolean ok;
        public final boolean keep;
        public final String message;

        Result(boolean ok, boolean keep, String message) {
            this.ok = ok;
            this.keep = keep;
            this.message = message;
        }

        public String toString() {
            return (ok ? "OK " : "ERROR ") + message;
        }
    }

    public final CQMobileActivity activity;
    public final CordovaWebView webView;
    private final NativeToJsMessageQueue queue;
    private final Map<String, List<Result>> results = new HashMap<String, List<Result>>();
    private final List<String> javascript = new ArrayList<String>();
    private int nextId = 1;
    private int startId = 1;
    public final Application application = RuntimeEnvironment.getApplication();
    /** CQService, created as a bind with BIND_AUTO_CREATE would; started intents reach it. */
    public final ServiceController<CQService> service;

    public AppHarness() throws Exception {
        activity = Robolectric.buildActivity(CQMobileActivity.class).setup().get();
        Field appView = CordovaActivity.class.getDeclaredField("appView");
        appView.setAccessible(true);
        webView = (CordovaWebView) appView.get(activity);
        Field queueField = CordovaWebViewImpl.class.getDeclaredField("nativeToJsMessageQueue");
        queueField.setAccessible(true);
        queue = (NativeToJsMessageQueue) queueField.get(webView);
        queue.setBridgeMode(0);
        service = Robolectric.buildService(CQService.class).create();
        shadowOf(application).setComponentNameAndServiceForBindService(
                new ComponentName(application, CQService.class), service.get().onBind(new Intent()));
    }

    /**
     * Runs the services that were started since the last call, as Android would: CQService is the
     * one instance above, any other service is created for its intent.
     */
    public void runStartedServices() {
        idleMain();
        Intent intent;
        while ((intent = shadowOf(application).getNextStartedService()) != null) {
            if (CQService.class.getName().equals(intent.getComponent().getClassName())) {
                service.withIntent(intent).startCommand(0, startId++);
            } else {
                startService(intent);
            }
            idleMain();
        }
    }

    /** Starts a service of the app's manifest with this intent. */
    @SuppressWarnings("unchecked")
    public void startService(Intent intent) {
        try {
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            Robolectric.buildService(type, intent).create().startCommand(0, startId++);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The JavaScript that native code sent to the page so far. */
    public synchronized List<String> javascript() {
        idle();
        return new ArrayList<String>(javascript);
    }

    /** CQMobilePlugin.setConfiguration as the page calls it at start, then the started services run. */
    public Result configure(String serverBase, String applicationName) throws Exception {
        Result result = call("CQMobilePlugin", "setConfiguration", "[\"test\", {\"handlerUrl\": \"" + serverBase
                + "/handler\", \"staticBaseUrl\": \"" + serverBase + "/static/\", \"applicationName\": \"" + applicationName + "\"}]");
        runStartedServices();
        return result;
    }

    /** Loads a plugin as its first call would, and lets its service binding complete. */
    public void load(String service) {
        webView.getPluginManager().getPlugin(service);
        idleMain();
    }

    /** Calls a plugin action as cordova.exec does and gives its callback id. */
    public String exec(String service, String action, String jsonArgs) {
        String callbackId = service + (nextId++);
        webView.getPluginManager().exec(service, action, callbackId, jsonArgs);
        return callbackId;
    }

    /** The results that reached the page so far for this callback. */
    public synchronized List<Result> results(String callbackId) {
        idle();
        List<Result> list = results.get(callbackId);
        return list == null ? new ArrayList<Result>() : list;
    }

    /**
     * Waits, running the main looper's work meanwhile, until the condition holds or the time is
     * up; gives whether it held.
     */
    public static boolean waitFor(long timeoutMs, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            idleMain();
            Thread.sleep(20);
        }
        return true;
    }

    /** Waits until the callback has at least count results. */
    public List<Result> await(String callbackId, int count, long timeoutMs) throws Exception {
        if (!waitFor(timeoutMs, () -> results(callbackId).size() >= count)) {
            throw new AssertionError("No result " + count + " for " + callbackId + ", got " + results(callbackId));
        }
        return results(callbackId);
    }

    /** Calls and waits for the first result. */
    public Result call(String service, String action, String jsonArgs) throws Exception {
        return await(exec(service, action, jsonArgs), 1, 10000).get(0);
    }

    public static void idleMain() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void idle() {
        idleMain();
        String encoded;
        while ((encoded = queue.popAndEncode(false)) != null) {
            decode(encoded);
        }
    }

    private void decode(String encoded) {
        int pos = 0;
        while (pos < encoded.length() && encoded.charAt(pos) != '*') {
            int space = encoded.indexOf(' ', pos);
            int length = Integer.parseInt(encoded.substring(pos, space));
            String message = encoded.substring(space + 1, space + 1 + length);
            pos = space + 1 + length;
            char kind = message.charAt(0);
            if (kind == 'J') {
                javascript.add(message.substring(1));
            }
            if (kind != 'S' && kind != 'F') {
                continue;
            }
            int first = message.indexOf(' ');
            int second = message.indexOf(' ', first + 1);
            String callbackId = message.substring(first + 1, second);
            String payload = message.substring(second + 1);
            String text = payload.startsWith("s") ? payload.substring(1) : payload.equals("N") ? null : payload;
            List<Result> list = results.get(callbackId);
            if (list == null) {
                list = new ArrayList<Result>();
                results.put(callbackId, list);
            }
            list.add(new Result(kind == 'S', message.charAt(1) == '1', text));
        }
    }
}
