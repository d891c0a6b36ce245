package et.cqnl.cqmobile;

import android.content.Intent;
import android.os.BatteryManager;
import android.provider.Settings;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import standin.StandInServer;

/**
 * The app's start under Robolectric (README): launches CQApplication and CQMobileActivity, brings
 * up the stand-in server, then runs the plugin calls of a JSON file ("-Dcalls=...", default
 * calls.example.json: [{"service", "action", "args"}]; "${server}" in args is the server's
 * address) through Cordova's PluginManager and prints what the page receives.
 */
@RunWith(CQTestRunner.class)
@Config(shadows = {SmsHost.class, BluetoothHost.class})
public class AppStarter {

    @Test
    public void start() throws Exception {
        StandInServer server = new StandInServer(new File("stubs/host/data/static"));
        try {
            AppHarness app = new AppHarness();
            // the phone's own state: its id and a battery level
            Settings.Secure.putString(app.application.getContentResolver(), Settings.Secure.ANDROID_ID, "4a1f0c3e9d2b7a65");
            app.application.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                    .putExtra(BatteryManager.EXTRA_LEVEL, 100).putExtra(BatteryManager.EXTRA_SCALE, 100));
            String text = new String(Files.readAllBytes(new File(System.getProperty("calls", "calls.example.json")).toPath()),
                    StandardCharsets.UTF_8).replace("${server}", server.url(""));
            JSONArray calls = new JSONArray(text);
            for (int i = 0; i < calls.length(); i++) {
                JSONObject call = calls.getJSONObject(i);
                app.runStartedServices();
                app.load(call.getString("service"));
                String id = app.exec(call.getString("service"), call.getString("action"), call.getJSONArray("args").toString());
                String shown = call.getString("service") + "." + call.getString("action") + " " + call.getJSONArray("args");
                try {
                    System.out.println(shown + " -> " + app.await(id, 1, call.optLong("waitMs", 10000)));
                } catch (AssertionError e) {
                    System.out.println(shown + " -> no result");
                }
            }
            Thread.sleep(1000);
            System.out.println("Handler server received: " + server.handlerMessages());
            System.out.println("Alarm server received: " + server.alarm().received());
        } finally {
            server.stop();
        }
    }
}
