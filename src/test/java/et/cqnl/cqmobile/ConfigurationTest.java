/*
 * Exercises CQConfigurationPlugin and the configuration components behind it through AppHarness,
 * with a fresh harness for each test from start(). Results come back as JSON messages. The
 * setCallback tests first await the four initial component results and only then check later
 * pushes. Location status is driven by toggling the shadow providers and broadcasting
 * PROVIDERS_CHANGED_ACTION. The alarm rules are checked directly on the AlarmSettings component.
 */
package et.cqnl.cqmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.provider.Settings;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.StandInServer;
import unnamed.AlarmSettings;
import unnamed.Component;
import unnamed.Configuration;
import unnamed.ContactEntry;
import unnamed.LocationAccuracy;
import unnamed.LocationSettings;
import unnamed.StatisticsHelper;

@RunWith(CQTestRunner.class)
public class ConfigurationTest {
    private AppHarness app;

    @Before
    public void start() throws Exception {
        app = new AppHarness();
    }

    /**
     * Takes the "component" field from each result message, in order. A message that is not a JSON
     * object with that key makes the JSONObject call throw, which fails the test.
     */
    private List<String> components(List<AppHarness.Result> results) throws Exception {
        List<String> components = new ArrayList<String>();
        for (AppHarness.Result result : results) {
            components.add(new JSONObject(result.message).getString("component"));
        }
        return components;
    }

    /**
     * Sets both provider flags, broadcasts PROVIDERS_CHANGED_ACTION and idles the main looper.
     * This lets receivers registered for that action run before the caller reads the location
     * status.
     */
    private void providers(boolean gps, boolean network) {
        LocationManager manager = (LocationManager) app.application.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, network);
        app.application.sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        AppHarness.idleMain();
    }

    @Test
    public void getGivesAComponentsSettingsAndNamesAnUnknownOne() throws Exception {
        AppHarness.Result alarm = app.call("CQConfigurationPlugin", "get", "[\"ALARM\"]");

        assertTrue(alarm.ok);
        JSONObject json = new JSONObject(alarm.message);
        assertEquals("ALARM", json.getString("component"));
        assertEquals(9000, json.getInt("sendMsgTimeout"));
        assertEquals("CareDefault", json.getString("alarmReason"));

        // An unknown component name comes back as an error result whose message quotes the name.
        AppHarness.Result unknown = app.call("CQConfigurationPlugin", "get", "[\"WEATHER\"]");
        assertFalse(unknown.ok);
        assertEquals("'WEATHER' is not a valid component", unknown.message);
    }

    @Test
    public void setCallbackGivesEachComponentThenEveryChange() throws Exception {
        String callback = app.exec("CQConfigurationPlugin", "setCallback", "[]");

        // The first four results come in a fixed order: ALARM, PERIPHERAL, LOCATION, STATISTIC.
        // keep is set, so the page holds on to the callback for later changes.
        List<AppHarness.Result> results = app.await(callback, 4, 10000);
        assertEquals(Arrays.asList("ALARM", "PERIPHERAL", "LOCATION", "STATISTIC"), components(results));
        assertTrue(results.get(0).keep);

        // Incrementing a statistic is expected to push a fifth result, for STATISTIC, on the same
        // callback id.
        StatisticsHelper.incrementStatistic(app.application, "AlarmCounter");
        results = app.await(callback, 5, 10000);
        assertEquals("STATISTIC", components(results).get(4));

        // a Configure task of the alarm server changes the alarm settings
        StandInServer server = new StandInServer(new File("stubs/host/data/static"));
        try {
            // The device id and a sticky battery broadcast (level 80 on scale 100) are in place
            // before configure, so the services it starts can read them.
            Settings.Secure.putString(app.application.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
            app.application.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                    .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
            app.configure(server.url(""), "CQAlert");
            app.load("CQAlarmingPlugin");
            // The steps run in order. The facade is started, then given the server's /alarm URL. A
            // received Status message is then awaited before any Configure task is queued.
            assertTrue(app.call("CQAlarmingPlugin", "startAlarmingFacade", "[]").ok);
            assertTrue(app.call("CQAlarmingPlugin", "setConfiguration", "[{\"communicationUrl\": \"" + server.url("/alarm") + "\"}]").ok);
            assertTrue(AppHarness.waitFor(30000, () -> !server.alarm().received("Status").isEmpty()));
            // The queued Configure task carries hash "hash-2", a ClientName value and one contact.
            // The synchronizedevice broadcast sets off the exchange, and a Configure.OKResponse on
            // the server shows the task was answered.
            server.alarm().queueConfigure("hash-2", Collections.singletonMap("ClientName", "Ann Example"),
                    Collections.<String, String>emptyMap(), Collections.singletonMap("Bob", "0612345678"));
            app.application.sendBroadcast(new Intent("et.cqnl.cqnetalert.alarmingfacade.synchronizedevice"));
            assertTrue(AppHarness.waitFor(30000, () -> !server.alarm().received("Configure.OKResponse").isEmpty()));
            // This wait scans every result pushed to the callback so far. It passes once any of
            // them carries the clientName sent in the task.
            assertTrue(AppHarness.waitFor(10000, () -> {
                for (AppHarness.Result result : app.results(callback)) {
                    if (new JSONObject(result.message).optString("clientName").equals("Ann Example")) {
                        return true;
                    }
                }
                return false;
            }));
        } finally {
            // The server is stopped in finally, so a failed wait does not leave it running.
            server.stop();
        }
    }

    @Test
    public void theLocationStatusFollowsTheProviders() throws Exception {
        // The four initial results are awaited first, so the results that follow come from the
        // provider changes below.
        String callback = app.exec("CQConfigurationPlugin", "setCallback", "[]");
        app.await(callback, 4, 10000);
        LocationSettings location = (LocationSettings) Configuration.getComponent(Component.LOCATION);

        // Expected mapping: no provider gives Off, network only gives LowAccuracy, and GPS plus
        // network gives HighAccuracy.
        providers(false, false);
        assertEquals(LocationAccuracy.Off, location.getLocationStatus());
        providers(false, true);
        assertEquals(LocationAccuracy.LowAccuracy, location.getLocationStatus());
        providers(true, true);
        assertEquals(LocationAccuracy.HighAccuracy, location.getLocationStatus());

        List<AppHarness.Result> results = app.results(callback);
        // The last result pushed to the callback must already report HighAccuracy, because
        // providers() idles the main looper after each broadcast.
        assertEquals("HighAccuracy", new JSONObject(results.get(results.size() - 1).message).getString("LocationStatus"));
    }

    @Test
    public void theAlarmSettingsRules() throws Exception {
        AlarmSettings alarm = (AlarmSettings) Configuration.getComponent(Component.ALARM);
        alarm.apply(app.application);

        // The interval is expected to be held within 1 to 86400 seconds. Writing 0 reads back as
        // 1, and writing 100000 reads back as 86400.
        alarm.setInteger(app.application, "synchronizeDeviceIntervalInSeconds", 0);
        assertEquals(1, alarm.getSynchronizeDeviceIntervalInSeconds());
        alarm.setInteger(app.application, "synchronizeDeviceIntervalInSeconds", 100000);
        assertEquals(86400, alarm.getSynchronizeDeviceIntervalInSeconds());

        // Effects are looked up by alarm type and index. ALARM at 10 has sound 1, PRE_ALARM_RESET
        // at 7 has sound 3, and ALARM at 5 has no effect, so the lookup gives null.
        assertEquals(1, alarm.findEffectByIndex("ALARM", 10).getInt("sound"));
        assertEquals(3, alarm.findEffectByIndex("PRE_ALARM_RESET", 7).getInt("sound"));
        assertNull(alarm.findEffectByIndex("ALARM", 5));

        alarm.setContacts(app.application, new Vector<ContactEntry>(Arrays.asList(
                new ContactEntry("Ann", "0611111111"), new ContactEntry("Bob", "0622222222"))));
        Vector<ContactEntry> contacts = alarm.getContacts();
        assertEquals(2, contacts.size());
        assertEquals("Bob", contacts.get(1).getName());
        assertEquals("0622222222", contacts.get(1).getMobilePhoneNumber());
        // Setting the contacts from a JSON string drops the entry that has no mobilePhoneNumber,
        // which leaves one contact out of two.
        alarm.setString(app.application, "contacts", "[{\"name\": \"Ann\", \"mobilePhoneNumber\": \"1\"}, {\"name\": \"Bob\"}]");
        assertEquals(1, alarm.getContacts().size());
    }
}
