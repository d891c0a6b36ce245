package et.cqnl.cqmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSmsManager;

import standin.AlarmServer;
import standin.StandInServer;
import unnamed.AlarmSettings;
import unnamed.AlarmingService;
import unnamed.Component;
import unnamed.Configuration;
import unnamed.ContactEntry;
import unnamed.LocationService;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(CQTestRunner.class)
@Config(shadows = SmsHost.class)
public class AlarmTest {
    private StandInServer server;
    private AlarmServer alarmServer;
    private AppHarness app;
    /**
     * Id of the callback registered in setUp; app.results(states) gives every state report sent to
     * it so far, in the order stateNames relies on.
     */
    private String states;

    @Before
    public void start() throws Exception {
        // alarm() returns the part of this server that records the alarm messages it receives and
        // can be told how to answer them.
        server = new StandInServer(new File("stubs/host/data/static"));
        alarmServer = server.alarm();
        app = new AppHarness();
        // This id comes back as the uuid in the Register query checked in the first test.
        Settings.Secure.putString(app.application.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        // Sticky, so the first Status message reads level 80 of scale 100 and reports it as 80%.
        app.application.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        app.configure(server.url(""), "CQAlert");
        AlarmSettings settings = (AlarmSettings) Configuration.getComponent(Component.ALARM);
        // Short timeouts keep the alarm tests fast; a test can raise sendMsgTimeout again before
        // it calls setUp.
        settings.setInteger(app.application, "preAlarmTimeoutInSeconds", 1);
        settings.setInteger(app.application, "sendMsgTimeout", 1000);
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The alarming facade set up as the page does it: callback, start, configuration. */
    private void setUp() throws Exception {
        app.load("CQAlarmingPlugin");
        // The first report on this callback is NO_CONFIGURATION, sent before setConfiguration
        // runs.
        states = app.exec("CQAlarmingPlugin", "setCallback", "[]");
        assertTrue(app.call("CQAlarmingPlugin", "startAlarmingFacade", "[]").ok);
        // After this the server receives a Register and a Status message, as the first test
        // checks.
        AppHarness.Result result = app.call("CQAlarmingPlugin", "setConfiguration", "[{\"communicationUrl\": \"" + server.url("/alarm") + "\"}]");
        assertTrue(result.toString(), result.ok);
    }

    /**
     * Turns each report into its state, followed by a space and the reason when the JSON has one,
     * so state NoAlarm with reason NORMAL becomes "NoAlarm NORMAL".
     */
    private List<String> stateNames() throws Exception {
        List<String> names = new ArrayList<String>();
        for (AppHarness.Result result : app.results(states)) {
            JSONObject json = new JSONObject(result.message);
            names.add(json.getString("state") + (json.has("reason") ? " " + json.getString("reason") : ""));
        }
        return names;
    }

    /**
     * Passes once the state has been reported at any point, not only as the latest report, so a
     * later state may already have replaced it.
     */
    private void awaitState(String state) throws Exception {
        if (!AppHarness.waitFor(30000, () -> stateNames().contains(state))) {
            throw new AssertionError("No state " + state + " in " + stateNames() + "; server got " + alarmServer.received());
        }
    }

    /**
     * Returns all received messages of that type once there are at least count of them; tests
     * index into the list.
     */
    private List<AlarmServer.Message> awaitReceived(String type, int count) throws Exception {
        if (!AppHarness.waitFor(30000, () -> alarmServer.received(type).size() >= count)) {
            throw new AssertionError("No " + type + " in " + alarmServer.received());
        }
        return alarmServer.received(type);
    }

    private AlarmSettings settings() {
        return (AlarmSettings) Configuration.getComponent(Component.ALARM);
    }

    /**
     * The action is appended to a fixed prefix to form the broadcast the plugin listens for, and
     * idleMain runs before the test goes on.
     */
    private void broadcast(String action) {
        app.application.sendBroadcast(new Intent("et.cqnl.cqnetalert." + action));
        AppHarness.idleMain();
    }

    /**
     * Leaves the facade in the Alarm state with the server accepting alarms, for the tests that
     * end an alarm or take a call during one.
     */
    private void raiseAcceptedAlarm() throws Exception {
        setUp();
        awaitState("NoAlarm NORMAL");
        assertTrue(app.call("CQAlarmingPlugin", "alarm", "[]").ok);
        awaitState("Alarm");
    }

    /**
     * Waits until count reaches expected; tests waiting on a condition return 1 when it holds and
     * 0 otherwise.
     */
    private void awaitCount(java.util.concurrent.Callable<Integer> count, int expected) throws Exception {
        if (!AppHarness.waitFor(30000, () -> count.call() >= expected)) {
            throw new AssertionError("Only " + count.call() + " of " + expected + "; server got " + alarmServer.received());
        }
    }

    /**
     * The Register query carries protocol version 2 and the device id set in start, and its
     * AdditionalInfo holds more than 20 records. No poll follows here, unlike the synchronisation
     * test, which sets GetTasks as a required action.
     */
    @Test
    public void setConfigurationRegistersAndReportsTheStatus() throws Exception {
        setUp();

        AlarmServer.Message register = awaitReceived("Register", 1).get(0);
        assertEquals("protocolVersion=2&uuid=device-1", register.query);
        assertEquals("1.0.0", register.fields.get("AppVersion"));
        assertTrue(AlarmServer.records(register.fields.get("AdditionalInfo")).size() > 20);
        AlarmServer.Message status = awaitReceived("Status", 1).get(0);
        assertEquals("80%", AlarmServer.records(status.fields.get("StatusElements")).get(0).get("Value"));
        awaitState("NoAlarm NORMAL");
        assertEquals(0, alarmServer.polls());
    }

    /**
     * The pre-alarm's AlarmId is reused by the alarm and passed to the location service in its
     * enable broadcast, and the states run NO_CONFIGURATION, NoAlarm NORMAL, AlarmPending, Alarm
     * with nothing in between.
     */
    @Test
    public void anAcceptedAlarmGoesThroughPreAlarmToAlarm() throws Exception {
        setUp();
        awaitState("NoAlarm NORMAL");

        assertTrue(app.call("CQAlarmingPlugin", "alarm", "[]").ok);

        awaitState("Alarm");
        String preAlarmId = awaitReceived("PreAlarm", 1).get(0).fields.get("AlarmId");
        assertEquals(preAlarmId, awaitReceived("Alarm", 1).get(0).fields.get("AlarmId"));
        assertEquals(Arrays.asList("NO_CONFIGURATION", "NoAlarm NORMAL", "AlarmPending", "Alarm"), stateNames());
        Intent location = shadowOf(app.application).getBroadcastIntents().stream()
                .filter(intent -> LocationService.ACTION_ENABLE_ALARM_LOCATION.equals(intent.getAction())).findFirst().get();
        assertEquals(preAlarmId, location.getStringExtra(LocationService.EXTRA_ALARM_ID));
    }

    /**
     * requestState adds a second NoAlarm NORMAL report, and stopping the facade leaves the
     * alarming service without a controller.
     */
    @Test
    public void theFacadeStartsStopsAndTellsItsState() throws Exception {
        setUp();
        awaitState("NoAlarm NORMAL");
        AppHarness.Result state = app.call("CQAlarmingPlugin", "requestState", "[]");
        assertTrue(state.ok);
        assertEquals(Arrays.asList("NO_CONFIGURATION", "NoAlarm NORMAL", "NoAlarm NORMAL"), stateNames());

        assertTrue(app.call("CQAlarmingPlugin", "stopAlarmingFacade", "[]").ok);
        assertNull(((AlarmingService) app.service.get().getSubService(AlarmingService.class)).getAlarmController());
    }

    /**
     * With the server refusing the alarm, the state ends as NoAlarm with reason
     * ALARM_NOT_DELIVERED.
     */
    @Test
    public void aRejectedAlarmIsNotDelivered() throws Exception {
        alarmServer.setAlarmAccepted(false);
        setUp();
        awaitState("NoAlarm NORMAL");

        app.call("CQAlarmingPlugin", "alarm", "[]");

        awaitState("NoAlarm ALARM_NOT_DELIVERED");
    }

    @Test
    public void withoutTheServerTheAlarmGoesBySmsToTheContacts() throws Exception {
        // A contact without a number gets no SMS; the next one still does.
        settings().setContacts(app.application, new Vector<ContactEntry>(Arrays.asList(new ContactEntry("Carl", ""), new ContactEntry("Bob", "0612345678"))));
        settings().setString(app.application, "clientName", "Ann Example");
        // as with the defaults (5 s and 9 s), the pre-alarm countdown ends before its message fails
        settings().setInteger(app.application, "sendMsgTimeout", 3000);
        setUp();
        awaitState("NoAlarm NORMAL");
        awaitReceived("Status", 1);
        // From here the server is unreachable, so the alarm can only go out by SMS to the contact
        // with a number.
        alarmServer.setAvailable(false);

        app.call("CQAlarmingPlugin", "alarm", "[]");

        SmsManager sms = SmsManager.getDefault();
        // Polls the SMS shadow until a text has been sent, counting 1 once there is one.
        awaitCount(() -> shadowOf(sms).getLastSentTextMessageParams() == null ? 0 : 1, 1);
        ShadowSmsManager.TextSmsParams sent = shadowOf(sms).getLastSentTextMessageParams();
        assertEquals("0612345678", sent.getDestinationAddress());
        assertTrue(sent.getText(), sent.getText().startsWith("Alarm: ") && sent.getText().contains("Ann Example"));
        // Only after the sent intent reports RESULT_OK does the test expect the Alarm state.
        sent.getSentIntent().send(app.application, Activity.RESULT_OK, null);
        awaitState("Alarm");
    }

    /**
     * A Status reply carrying another message id is not taken as the answer, so the message is
     * sent again; the first and third Status share one id.
     */
    @Test
    public void aReplyWithAnotherIdIsNotTheAnswer() throws Exception {
        alarmServer.setOutcome("Status", AlarmServer.Outcome.OTHER_ID);

        setUp();

        List<AlarmServer.Message> status = awaitReceived("Status", 3);
        assertEquals(status.get(0).id, status.get(2).id);
    }

    /**
     * A silent server receives the Alarm three times in all; with no contacts set, no SMS is sent
     * and the alarm ends as not delivered.
     */
    @Test
    public void anUnansweredAlarmIsRetriedThenGoesBySmsAndWithoutContactsIsNotDelivered() throws Exception {
        alarmServer.setOutcome("Alarm", AlarmServer.Outcome.SILENT);
        setUp();
        awaitState("NoAlarm NORMAL");

        app.call("CQAlarmingPlugin", "alarm", "[]");

        awaitState("NoAlarm ALARM_NOT_DELIVERED");
        assertEquals(3, alarmServer.received("Alarm").size());
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
    }

    /**
     * The reset carries the alarm's AlarmId, and a NoAlarm NORMAL report has to follow the Alarm
     * report.
     */
    @Test
    public void aResetIsSentAndEndsTheAlarm() throws Exception {
        raiseAcceptedAlarm();

        assertTrue(app.call("CQAlarmingPlugin", "reset", "[]").ok);

        String alarmId = awaitReceived("Alarm", 1).get(0).fields.get("AlarmId");
        assertEquals(alarmId, awaitReceived("AlarmReset", 1).get(0).fields.get("AlarmId"));
        // A NORMAL report after the alarm puts the Alarm index before the last NORMAL index: for
        // NO_CONFIGURATION, NoAlarm NORMAL, AlarmPending, Alarm, NoAlarm NORMAL it is 3 < 4,
        // giving 1.
        awaitCount(() -> stateNames().indexOf("Alarm") < stateNames().lastIndexOf("NoAlarm NORMAL") ? 1 : 0, 1);
    }

    @Test
    public void aRemoteResetFromTheServerEndsTheAlarm() throws Exception {
        raiseAcceptedAlarm();
        // The server holds this reset until the device synchronises, and the device answers it
        // with AlarmReset.OKResponse.
        alarmServer.queueAlarmReset();

        broadcast("alarmingfacade.synchronizedevice");

        awaitReceived("AlarmReset.OKResponse", 1);
        awaitCount(() -> stateNames().indexOf("Alarm") < stateNames().lastIndexOf("NoAlarm NORMAL") ? 1 : 0, 1);
    }

    /**
     * Three tasks are queued at once, and the test broadcasts again after each OK response until
     * all three are answered. The Configure task's values then show in the alarm settings: hash,
     * client name, the reset flag, the time to live and the first contact's name.
     */
    @Test
    public void theDeviceTasksOfAPollAreCarriedOutAndAnswered() throws Exception {
        setUp();
        awaitState("NoAlarm NORMAL");
        Map<String, String> configuration = new LinkedHashMap<String, String>();
        configuration.put("ClientName", "Ann Example");
        configuration.put("AlarmReason", "CareFall");
        configuration.put("ResetOnCallDisconnect", "false");
        Map<String, String> platformSettings = new LinkedHashMap<String, String>();
        platformSettings.put("alarmTimeToLiveInSeconds", "1800");
        Map<String, String> contacts = new LinkedHashMap<String, String>();
        contacts.put("Bob | neighbour", "0612345678");
        alarmServer.queueConfigure("hash-2", configuration, platformSettings, contacts);
        alarmServer.queueUpgrade("http://127.0.0.1/app.apk");
        alarmServer.queueGetLog("task-1");

        broadcast("alarmingfacade.synchronizedevice");

        assertEquals("hash-2", awaitReceived("Configure.OKResponse", 1).get(0).fields.get("CalculatedHash"));
        broadcast("alarmingfacade.synchronizedevice");
        awaitReceived("Upgrade.OKResponse", 1);
        broadcast("alarmingfacade.synchronizedevice");
        assertEquals("task-1", awaitReceived("GetLog.OKResponse", 1).get(0).fields.get("TaskId"));
        assertEquals("Ann Example", settings().getClientName());
        assertEquals("hash-2", settings().getConfigHash());
        assertFalse(settings().isResetOnCallDisconnect());
        assertEquals(1800, (int) settings().getAlarmTimeToLiveInSeconds());
        assertEquals("Bob | neighbour", ((ContactEntry) settings().getContacts().get(0)).getName());
    }

    /**
     * Ringing, off-hook and idle in turn make one call: the server gets its start and its end
     * under one ConversationId, followed by an AlarmReset.
     */
    @Test
    public void aCallDuringTheAlarmIsReportedAndResetsIt() throws Exception {
        raiseAcceptedAlarm();
        TelephonyManager telephony = (TelephonyManager) app.application.getSystemService(Context.TELEPHONY_SERVICE);

        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "0201234567");
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "0201234567");
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, "0201234567");

        AlarmServer.Message started = awaitReceived("ConversationStarted", 1).get(0);
        AlarmServer.Message ended = awaitReceived("ConversationEnded", 1).get(0);
        assertEquals(started.fields.get("ConversationId"), ended.fields.get("ConversationId"));
        awaitReceived("AlarmReset", 1);
    }

    /**
     * Once Register is answered NOT_AUTHORIZED on the next synchronisation, the facade stops, seen
     * as the controller becoming null.
     */
    @Test
    public void notAuthorizedStopsTheFacade() throws Exception {
        setUp();
        awaitState("NoAlarm NORMAL");
        alarmServer.setOutcome("Register", AlarmServer.Outcome.NOT_AUTHORIZED);

        broadcast("alarmingfacade.synchronizedevice");

        AlarmingService alarming = (AlarmingService) app.service.get().getSubService(AlarmingService.class);
        awaitCount(() -> alarming.getAlarmController() == null ? 1 : 0, 1);
    }

    /**
     * With GetTasks required, the device polls after registering. After a stored hash and a
     * cleared dirty flag, the second synchronisation only polls and sends no new Register or
     * Status. After the battery falls to 30 of 100, the third one sends a second Status reading
     * 30%.
     */
    @Test
    public void theSynchronisationRegistersOrPollsAndSendsAChangedStatus() throws Exception {
        alarmServer.setRequiredAction("GetTasks");
        setUp();
        awaitReceived("Status", 1);
        awaitCount(() -> alarmServer.polls(), 1);

        settings().setString(app.application, "configHash", "hash-1");
        settings().setDirty(app.application, false);
        broadcast("alarmingfacade.synchronizedevice");
        awaitCount(() -> alarmServer.polls(), 2);
        assertEquals(1, alarmServer.received("Register").size());
        assertEquals(1, alarmServer.received("Status").size());

        app.application.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 30).putExtra(BatteryManager.EXTRA_SCALE, 100));
        broadcast("alarmingfacade.synchronizedevice");
        awaitCount(() -> alarmServer.polls(), 3);
        assertEquals("30%", AlarmServer.records(awaitReceived("Status", 2).get(1).fields.get("StatusElements")).get(0).get("Value"));
        assertEquals(1, alarmServer.received("Register").size());
    }

    /**
     * The time-to-live broadcast ends an active alarm the same way a reset from the page does: an
     * AlarmReset is sent and NoAlarm NORMAL follows.
     */
    @Test
    public void theAlarmsTimeToLiveResetsIt() throws Exception {
        raiseAcceptedAlarm();

        broadcast("alarmingfacade.alarmtimeout");

        awaitReceived("AlarmReset", 1);
        awaitCount(() -> stateNames().indexOf("Alarm") < stateNames().lastIndexOf("NoAlarm NORMAL") ? 1 : 0, 1);
    }
}
