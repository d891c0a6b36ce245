/*
 * Drives the app's location reporting end to end. Each test gets a StandInServer and an AppHarness
 * with the GPS provider enabled. It broadcasts the LocationService or IntentActions enable and
 * disable intents and feeds GPS fixes through the shadow LocationManager. It then reads the
 * "Location" messages that the server's handler received. ShadowSystemClock is advanced between
 * fixes so the time gating of reports can be checked. SMS and alarm scheduling are read from
 * Robolectric's SmsManager and AlarmManager shadows, with SmsHost installed, and stop() shuts the
 * server after every test.
 */
package et.cqnl.cqmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.telephony.SmsManager;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowSystemClock;

import standin.StandInServer;
import unnamed.AlarmSettings;
import unnamed.Component;
import unnamed.Configuration;
import unnamed.ContactEntry;
import unnamed.IntentActions;
import unnamed.LocationService;

@RunWith(CQTestRunner.class)
@Config(shadows = SmsHost.class)
public class LocationTest {
    private StandInServer server;
    private AppHarness app;
    private LocationManager locations;

    @Before
    public void start() throws Exception {
        server = new StandInServer(new File("stubs/host/data/static"));
        app = new AppHarness();
        locations = (LocationManager) app.application.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Each fix has accuracy 8 and sets both the wall-clock time and the elapsed-realtime nanos;
     * the latter comes from SystemClock, which advanceBy moves. idleMain delivers the fix to the
     * listeners before this method returns.
     */
    private void fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(8);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locations).simulateLocation(location);
        AppHarness.idleMain();
    }

    /**
     * The result of waitFor is ignored. If fewer than count reports arrive within ten seconds,
     * whatever came is returned and the caller's size assertion decides. The extra 200 ms sleep
     * lets a report beyond count show up, so tests can also check that none was added.
     */
    private List<JSONObject> reports(int count) throws Exception {
        AppHarness.waitFor(10000, () -> server.handlerMessages("Location").size() >= count);
        Thread.sleep(200);
        return server.handlerMessages("Location");
    }

    private void broadcast(Intent intent) {
        app.application.sendBroadcast(intent);
        AppHarness.idleMain();
    }

    @Test
    public void duringAnAlarmEachFixIsReportedWithTheAlarmIdUntilDisabled() throws Exception {
        app.configure(server.url(""), "CQAlert");

        // The alarm id given at enable is expected in each report's Data.AlarmId, next to the
        // fix's latitude, longitude and accuracy.
        broadcast(new Intent(LocationService.ACTION_ENABLE_ALARM_LOCATION).putExtra(LocationService.EXTRA_ALARM_ID, "alarm-1"));
        fix(52.0907, 5.1214);

        JSONObject data = reports(1).get(0).getJSONObject("Data");
        assertEquals("alarm-1", data.getString("AlarmId"));
        assertEquals(52.0907, data.getDouble("Latitude"), 1e-9);
        assertEquals(5.1214, data.getDouble("Longitude"), 1e-9);
        assertEquals(8.0, data.getDouble("Accuracy"), 1e-9);

        // The test expects no report after 61 s for a move of 0.0001 degrees, so the count stays
        // 1. A move to 52.2, 5.3 after another 61 s is reported, making two.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(61));
        fix(52.0908, 5.1215);
        assertEquals(1, reports(2).size());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(61));
        fix(52.2, 5.3);
        assertEquals(2, reports(2).size());

        // After the disable for alarm-1, a far move 61 s later adds nothing. reports(3) runs into
        // its timeout and the count stays 2.
        broadcast(new Intent(LocationService.ACTION_DISABLE_ALARM_LOCATION).putExtra(LocationService.EXTRA_ALARM_ID, "alarm-1"));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(61));
        fix(52.5, 5.5);
        assertEquals(2, reports(3).size());
    }

    @Test
    public void thePlatformsRepliesSwitchTheContinuousReportsOnAndOff() throws Exception {
        app.configure(server.url(""), "CQMobile");
        // With LocationUpdatesEnabled true in the server's settings, a continuous listener is
        // expected next to the alarm's, which makes two update listeners.
        server.setLocationSettings(new JSONObject().put("LocationUpdatesEnabled", true));
        broadcast(new Intent(LocationService.ACTION_ENABLE_ALARM_LOCATION).putExtra(LocationService.EXTRA_ALARM_ID, "alarm-1"));
        fix(51.9225, 4.4792);
        reports(1);
        assertTrue(AppHarness.waitFor(10000, () -> shadowOf(locations).getLocationUpdateListeners().size() == 2));

        fix(51.9225, 4.4792); // the alarm's reports wait for a move; the continuous ones start with it
        // The continuous reports carry an empty AlarmId, which tells them apart from the alarm's.
        assertEquals("", reports(2).get(1).getJSONObject("Data").getString("AlarmId"));

        // Once the setting is off and 151 s have passed, the next fix brings the count to four.
        // After that the continuous listener is dropped and one listener remains.
        server.setLocationSettings(new JSONObject().put("LocationUpdatesEnabled", false));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(151));
        fix(52.2, 5.3);
        reports(4);
        assertTrue(AppHarness.waitFor(10000, () -> shadowOf(locations).getLocationUpdateListeners().size() == 1));
        // A last fix 151 s later adds a single report, the fifth, and it belongs to the alarm,
        // with AlarmId alarm-1.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(151));
        fix(52.5, 5.5);
        List<JSONObject> all = reports(5);
        assertEquals(5, all.size());
        assertEquals("alarm-1", all.get(4).getJSONObject("Data").getString("AlarmId"));
    }

    @Test
    public void afterAnSmsAlarmTheContactsGetTheLocationBySms() throws Exception {
        // The contact, client name and client phone are stored on the ALARM component before
        // configure and before the SMS location is enabled.
        AlarmSettings alarm = (AlarmSettings) Configuration.getComponent(Component.ALARM);
        alarm.apply(app.application);
        alarm.setContacts(app.application, new Vector<ContactEntry>(Arrays.asList(new ContactEntry("Bob", "0612345678"))));
        alarm.setString(app.application, "clientName", "Ann Example");
        alarm.setString(app.application, "clientPhoneNumber", "0201234567");
        app.configure(server.url(""), "CQAlert");

        broadcast(new Intent(IntentActions.ACTION_ENABLE_ALARM_SMS_LOCATION));
        fix(52.0907, 5.1214);

        // The SMS goes to the contact's number. Its text starts with the alarm-location prefix and
        // holds the client name with a map link built from the fix at six decimals (52.0907
        // becomes 52.090700). It ends with the client's phone number.
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("0612345678", sms.getDestinationAddress());
        assertTrue(sms.getText(), sms.getText().startsWith("Alarm location: "));
        assertTrue(sms.getText(), sms.getText().contains("Ann Example:\nhttps://maps.google.nl/?q=52.090700,5.121400"));
        assertTrue(sms.getText(), sms.getText().endsWith("\nTel: 0201234567."));
    }

    @Test
    public void theSmsLocationStopsWhenNoFixCameInTime() throws Exception {
        app.configure(server.url(""), "CQAlert");
        broadcast(new Intent(IntentActions.ACTION_ENABLE_ALARM_SMS_LOCATION));
        AlarmManager alarms = (AlarmManager) app.application.getSystemService(Context.ALARM_SERVICE);
        // Enabling SMS location is expected to schedule one alarm as a time limit and register one
        // location listener. Sending that alarm's PendingIntent plays the time limit running out.
        ShadowAlarmManager.ScheduledAlarm timeout = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(1, shadowOf(locations).getLocationUpdateListeners().size());

        timeout.operation.send();
        AppHarness.idleMain();

        // After the timeout the listener is gone, so a later fix sends no SMS at all.
        assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
        fix(52.0907, 5.1214);
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
    }
}
