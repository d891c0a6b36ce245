/*
 * Drives the peripheral plugin through AppHarness under Robolectric, using a StandInServer and
 * simulated CQ-1 buttons, and checks the state messages that the plugin sends back. Before each
 * test, start() sets a device id, posts a sticky battery broadcast and enables the adapter. It
 * then configures the app, loads the alarming and peripheral plugins, starts the alarming facade
 * and registers the state callback, keeping its id in states. The helpers parse every message sent
 * to that callback as JSON. awaitState and awaitCount poll for up to 30 seconds, and pair() puts
 * the button in pairing mode and waits for CONNECTED.
 */
package et.cqnl.cqmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.BatteryManager;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import standin.Cq1Device;
import standin.StandInServer;
import unnamed.Component;
import unnamed.Configuration;
import unnamed.PeripheralSettings;

@RunWith(CQTestRunner.class)
@Config(shadows = BluetoothHost.class)
public class PeripheralTest {
    /**
     * Bluetooth address of the main button; the pairing test expects the stored peripheral
     * settings to hold exactly this value.
     */
    private static final String ADDRESS = "00:11:22:33:44:55";
    private StandInServer server;
    private AppHarness app;
    /**
     * Callback id returned by setCallback; app.results(states) gives every state message delivered
     * so far, in order, so the last entry is the newest.
     */
    private String states;
    private Cq1Device device;

    @Before
    public void start() throws Exception {
        server = new StandInServer(new java.io.File("stubs/host/data/static"));
        app = new AppHarness();
        // The pairing test expects the number written to the button to be the decimal hashCode of
        // this ANDROID_ID.
        Settings.Secure.putString(app.application.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        // Sticky, so a receiver registered later still gets level 80 of scale 100 at once.
        app.application.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Main button, advertised under the name CQ-1; every test that pairs uses this one.
        device = new Cq1Device(app.application, ADDRESS, "CQ-1");
        app.configure(server.url(""), "CQAlert");
        app.load("CQAlarmingPlugin");
        app.load("CQPeripheralPlugin");
        // Started before the callback is set, so button presses in the alarm test can raise and
        // reset alarms through the alarming plugin.
        assertTrue(app.call("CQAlarmingPlugin", "startAlarmingFacade", "[]").ok);
        states = app.exec("CQPeripheralPlugin", "setCallback", "[]");
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * optString gives an empty string for a message without State, so such messages still count
     * toward the sizes that some tests compare.
     */
    private List<String> stateNames() throws Exception {
        List<String> names = new ArrayList<String>();
        for (AppHarness.Result result : app.results(states)) {
            JSONObject json = new JSONObject(result.message);
            names.add(json.optString("State"));
        }
        return names;
    }

    /**
     * Waits until any message so far carried the state, not only the latest one. When a device is
     * given, it advertises at RSSI -50 on every poll so that a running scan can find it; null
     * means wait only.
     */
    private void awaitState(String state, Cq1Device advertising) throws Exception {
        awaitCount(() -> {
            if (advertising != null) {
                advertising.advertise(-50);
            }
            return stateNames().contains(state);
        });
    }

    /**
     * Precondition: at least one message has arrived, otherwise get(-1) throws.
     */
    private JSONObject lastState() throws Exception {
        List<AppHarness.Result> results = app.results(states);
        return new JSONObject(results.get(results.size() - 1).message);
    }

    private PeripheralSettings settings() {
        // The cast relies on Component.PERIPHERAL being stored as a PeripheralSettings.
        return (PeripheralSettings) Configuration.getComponent(Component.PERIPHERAL);
    }

    private void pair() throws Exception {
        device.setPairingMode(true);
        assertTrue(app.call("CQPeripheralPlugin", "pair", "[]").ok);
        awaitState("CONNECTED", device);
    }

    /**
     * Gives the condition 30000 ms through AppHarness.waitFor. On timeout the error lists every
     * state seen and what the alarm endpoint received, which shows where the flow stopped.
     */
    private void awaitCount(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        if (!AppHarness.waitFor(30000, condition)) {
            throw new AssertionError("Condition not met; states " + stateNames() + ", server got " + server.alarm().received());
        }
    }

    private void bluetooth(int state) {
        // Keeps the adapter flag in step with the broadcast, so a plugin reading isEnabled agrees
        // with the state it is told; idleMain runs the queued receiver before returning.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(state == BluetoothAdapter.STATE_ON);
        app.application.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state));
        AppHarness.idleMain();
    }

    @Test
    public void cq1SupportAndEnablingBluetooth() throws Exception {
        // The plugin answers with the text "true", not with a JSON boolean.
        assertEquals("true", app.call("CQPeripheralPlugin", "hasCq1Support", "[]").message);

        // Disabled first, so that the enableBluetooth call is what turns the adapter on.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        assertTrue(app.call("CQPeripheralPlugin", "enableBluetooth", "[]").ok);
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
    }

    @Test
    public void theCallbackAndRequestStateGiveTheDeviceState() throws Exception {
        // Waiting for the first IDLE keeps the start-up messages out of the count taken next.
        awaitState("IDLE", null);
        int before = app.results(states).size();
        // Set only after start-up, so only the requested state reflects it; the plugin reports the
        // manufacturer capitalised.
        ShadowBuild.setManufacturer("samsung");

        assertTrue(app.call("CQPeripheralPlugin", "requestState", "[]").ok);

        awaitCount(() -> app.results(states).size() > before);
        assertEquals("IDLE", lastState().getString("State"));
        // No button is paired, so the address is empty.
        assertEquals("", lastState().getString("BluetoothAddress"));
        assertEquals("Samsung", lastState().getString("VersionType"));
    }

    @Test
    public void pairingFindsTheButtonHandsOverTheNumberAndConnects() throws Exception {
        // This second device advertises louder (-30 against the -50 used by awaitState), yet it
        // must stay unconnected while the CQ-1 is chosen.
        Cq1Device other = new Cq1Device(app.application, "66:77:88:99:AA:BB", "Speaker");
        device.setPairingMode(true);
        assertTrue(app.call("CQPeripheralPlugin", "pair", "[]").ok);
        other.advertise(-30);

        awaitState("CONNECTED", device);

        assertEquals(ADDRESS, settings().getBluetoothAddress());
        // trim drops padding or line ends around the number the button received.
        assertEquals(String.valueOf("device-1".hashCode()), device.getRemoteDeviceNumber().trim());
        assertTrue(device.isConnected());
        assertTrue(!other.isConnected());
        // PnsnNumber and Firmware arrive in a later message than CONNECTED, so the test waits
        // again.
        awaitCount(() -> lastState().has("PnsnNumber"));
        assertEquals("PNSN-0417", lastState().getString("PnsnNumber"));
        assertEquals("2.1", lastState().getString("Firmware"));
    }

    @Test
    public void stopPairCancelsTheRunningPairing() throws Exception {
        // The button is not in pairing mode here, so the pairing keeps running until stopPair.
        assertTrue(app.call("CQPeripheralPlugin", "pair", "[]").ok);
        awaitState("PAIRING_RUNNING", null);

        assertTrue(app.call("CQPeripheralPlugin", "stopPair", "[]").ok);

        awaitState("PAIRING_FAILED", null);
        // A cancelled pairing leaves no stored address.
        assertEquals("", settings().getBluetoothAddress());
    }

    @Test
    public void withoutADeviceThePairingFailsAtItsDeadline() throws Exception {
        assertTrue(app.call("CQPeripheralPlugin", "pair", "[]").ok);
        awaitState("PAIRING_RUNNING", null);
        // A hand-made loop with a 90 second limit, longer than awaitCount's 30 seconds. It pumps
        // the main looper every 500 ms so that the plugin's deadline can fire.
        long end = System.currentTimeMillis() + 90000;
        while (!stateNames().contains("PAIRING_FAILED") && System.currentTimeMillis() < end) {
            AppHarness.idleMain();
            Thread.sleep(500);
        }
        assertTrue(stateNames().toString(), stateNames().contains("PAIRING_FAILED"));
    }

    @Test
    public void theButtonRaisesAndResetsAlarmsAndTheBatteryIsReported() throws Exception {
        // Points the alarming plugin at the server's /alarm path, so server.alarm() can show the
        // raised and reset alarms.
        assertTrue(app.call("CQAlarmingPlugin", "setConfiguration", "[{\"communicationUrl\": \"" + server.url("/alarm") + "\"}]").ok);
        pair();

        device.reportBattery(42);
        // The battery level comes from the button, not from the phone's 80 in the sticky
        // broadcast.
        awaitCount(() -> lastState().getInt("BatteryValue") == 42);

        // In this test a press(3) must lead to a PreAlarm at the server and a press(6) to an
        // AlarmReset.
        device.press(3);
        awaitCount(() -> !server.alarm().received("PreAlarm").isEmpty());
        device.press(6);
        awaitCount(() -> !server.alarm().received("AlarmReset").isEmpty());

        assertTrue(app.call("CQPeripheralPlugin", "setLedEffect", "[{\"effect\": 5}]").ok);
        // The effect number is passed to the button unchanged.
        awaitCount(() -> device.getEffect() == 5);
    }

    @Test
    public void unpairForgetsTheButtonAndDisconnectDropsTheLink() throws Exception {
        pair();

        // disconnect drops only the link; unpair then passes through UNPAIRING and ends in IDLE
        // with the address cleared.
        assertTrue(app.call("CQPeripheralPlugin", "disconnect", "[]").ok);
        awaitCount(() -> !device.isConnected());

        assertTrue(app.call("CQPeripheralPlugin", "unpair", "[]").ok);
        awaitState("UNPAIRING", null);
        awaitCount(() -> settings().getBluetoothAddress().isEmpty() && "IDLE".equals(lastState().getString("State")));
    }

    @Test
    public void aButtonPairedWithAnotherPhoneIsUnpairedOnReconnect() throws Exception {
        pair();
        // Gives the button another partner number than this phone's, so the next connection finds
        // it paired elsewhere.
        device.pairWith("12345");

        // The button drops the link itself, which sends the plugin back to SCANNING.
        device.disconnect();

        awaitState("SCANNING", null);
        awaitCount(() -> {
            // Advertises on every poll so that the reconnect scan sees the button and then forgets
            // it.
            device.advertise(-50);
            return settings().getBluetoothAddress().isEmpty();
        });
    }

    @Test
    public void bluetoothOffGivesNoBluetoothAndOnComesBack() throws Exception {
        awaitState("IDLE", null);

        bluetooth(BluetoothAdapter.STATE_OFF);
        // With the adapter off, NO_BLUETOOTH must be reported; turning it on must end in IDLE
        // again.
        awaitState("NO_BLUETOOTH", null);

        bluetooth(BluetoothAdapter.STATE_ON);
        awaitCount(() -> "IDLE".equals(lastState().getString("State")));
    }

    @Test
    public void theKeepAliveFindsTheLinkUp() throws Exception {
        pair();
        // The number of states once connected. The 11 second sleep spans the keep-alive this test
        // targets, and an unchanged count shows that no disconnect or reconnect was reported.
        int connected = stateNames().size();

        Thread.sleep(11000);

        assertTrue(device.isConnected());
        assertEquals(connected, stateNames().size());
    }
}
