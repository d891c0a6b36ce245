/*
 * Checks push handling through AppHarness and a StandInServer: registering with the push plugin,
 * receiving a message in the GCM listener service, the notification it shows, the log store, and
 * the delivery report sent to the handler. It also checks what tapping, swiping, a token refresh,
 * a phone call and the end of the alarm sound do. push() builds the receive intent that the
 * listener service expects and runs it through the harness before returning, so its effects can be
 * asserted right after. awaitMessages polls the server for handler messages by name. A fresh
 * server is made before each test and stopped after.
 */
package et.cqnl.cqmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.telephony.TelephonyManager;

import et.cqnl.cqmobile.push.CQGcmListenerService;
import et.cqnl.cqmobile.push.CQInstanceIDListenerService;
import et.cqnl.cqmobile.push.handling.NotifyActiveReceiver;
import et.cqnl.cqmobile.push.handling.NotifyDeleteReceiver;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Vibrator;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import standin.StandInServer;
import unnamed.GcmRegistrar;
import unnamed.MessageKeys;
import unnamed.NotificationLogStore;
import unnamed.NotificationMessage;
import unnamed.SoundManager;

@RunWith(CQTestRunner.class)
public class PushTest {
    private StandInServer server;
    private AppHarness app;

    @Before
    public void start() throws Exception {
        server = new StandInServer(new File("stubs/host/data/static"));
        app = new AppHarness();
        app.configure(server.url(""), "CQMobile");
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Uses sender 4711, the same value push() sets as the from extra.
     */
    private AppHarness.Result register() throws Exception {
        return app.call("CQPushPlugin", "register",
                "[{\"notificationActivated\": \"onNotification\", \"registered\": \"onRegistered\", \"senderId\": \"4711\"}]");
    }

    /**
     * Waits at most 10 seconds and then returns what is there even if there are fewer than count,
     * so a shortfall shows up as a failed assertion or an index error in the caller.
     */
    private List<JSONObject> awaitMessages(String name, int count) throws Exception {
        AppHarness.waitFor(10000, () -> server.handlerMessages(name).size() >= count);
        return server.handlerMessages(name);
    }

    private void push(String messageId, String type) {
        push(messageId, type, "alarm1");
    }

    /**
     * A null sound leaves the extra out entirely. runStartedServices runs the listener service
     * now, so the notification, log row and preferences are in place when push returns.
     */
    private void push(String messageId, String type, String sound) {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        intent.setClassName(app.application, CQGcmListenerService.class.getName());
        intent.putExtra("from", "4711");
        intent.putExtra("messageId", messageId);
        intent.putExtra("type", type);
        if (sound != null) intent.putExtra("sound", sound);
        intent.putExtra("message", "Please call back " + messageId);
        app.startService(intent);
        app.runStartedServices();
    }

    @Test
    public void registerSendsTheTokenToTheHandlerServer() throws Exception {
        AppHarness.Result result = register();

        assertTrue(result.toString(), result.ok);
        JSONObject message = awaitMessages("RegisterPushDevice", 1).get(0);
        assertEquals(MessageKeys.COMMON, message.getString("Section"));
        // The token sent must equal what the registrar returns for the same sender with scope GCM.
        assertEquals(GcmRegistrar.getInstance(app.application).getToken("4711", "GCM", null),
                message.getJSONObject("Data").getString(MessageKeys.DEVICE_TOKEN));
    }

    @Test
    public void registerFailsWhenTheServerCannotBeReached() throws Exception {
        // With the handler unreachable, register must fail with the plugin's own message text.
        server.setHandlerAvailable(false);

        AppHarness.Result result = register();

        assertFalse(result.ok);
        assertEquals("Device niet geregistreerd", result.message);
    }

    @Test
    public void registerWithoutAKeyGivesAnError() throws Exception {
        // Without notificationActivated, the error text names the missing key.
        AppHarness.Result result = app.call("CQPushPlugin", "register", "[{\"registered\": \"onRegistered\", \"senderId\": \"4711\"}]");

        assertFalse(result.ok);
        assertTrue(result.message, result.message.contains("notificationActivated"));
    }

    @Test
    public void aPushIsShownLoggedReportedAndKeptForTheStart() throws Exception {
        push("m-1", "normal");

        NotificationManager manager = (NotificationManager) app.application.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted with the app name as tag and id 222; the tap test looks it up
        // the same way.
        Notification notification = shadowOf(manager).getNotification(app.application.getString(R.string.app_name), 222);
        assertNotNull(notification);
        assertEquals("Please call back m-1", notification.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES)[0].toString());
        // The expected value has alpha 0, so the exact int from Color.argb is compared, not only
        // the RGB part.
        assertEquals(Color.argb(0, 250, 206, 10), notification.ledARGB);
        // A normal push leaves one unhandled row and stores its id as the start-up message id.
        assertEquals(1, NotificationLogStore.getInstance().getUnhandledNotifications().size());
        assertEquals("m-1", app.application.getSharedPreferences(CQMobileActivity.preferencesName, 0)
                .getString(MessageKeys.START_UP_MESSAGE_ID, ""));
        JSONObject delivered = awaitMessages("PushMessageDelivered", 1).get(0);
        assertEquals("m-1", delivered.getJSONObject("Data").getString(MessageKeys.MESSAGE_ID));
        // Failed 0 marks a successful delivery.
        assertEquals(0, delivered.getJSONObject("Data").getInt("Failed"));

        // Rows older than 30 days are purged, newer ones stay.
        NotificationLogStore.getInstance().getWritableDatabase().execSQL("INSERT INTO notification (deliverTime, messageId, message, priority, type) VALUES (datetime('now', ?), ?, ?, ?, ?)",
                new Object[]{"-40 days", "old", "old", 1, "normal"});
        // The row was dated with SQLite's datetime('now', '-40 days'), so the purge removes it and
        // keeps only m-1.
        NotificationLogStore.getInstance().purgeOldNotifications();
        List<NotificationMessage> rows = NotificationLogStore.getInstance().getUnhandledNotifications();
        assertEquals(1, rows.size());
        assertEquals("m-1", rows.get(0).getMessageId());
    }

    @Test
    public void aLowPushStoresNoStartUpMessageId() throws Exception {
        // A low push with no sound extra: no start-up id is stored, yet delivery is still
        // reported.
        push("m-2", "low", null);

        assertEquals("", app.application.getSharedPreferences(CQMobileActivity.preferencesName, 0)
                .getString(MessageKeys.START_UP_MESSAGE_ID, ""));
        assertEquals(1, awaitMessages("PushMessageDelivered", 1).size());
    }

    @Test
    public void tappingTheNotificationOpensTheAppAndTellsThePage() throws Exception {
        // Registering first makes onNotification the page callback that the tap must call with the
        // message id.
        register();
        push("m-3", "high");

        Intent tap = new Intent(app.application, NotifyActiveReceiver.class);
        tap.putExtra("messageId", "m-3");
        // onReceive is called directly. It must start CQMobileActivity, run the callback
        // JavaScript, cancel notification 222 and mark the log rows handled.
        new NotifyActiveReceiver().onReceive(app.application, tap);

        Intent started = shadowOf(app.application).getNextStartedActivity();
        assertEquals(CQMobileActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(app.javascript().toString(), app.javascript().contains("javascript:onNotification({\"MessageId\":\"m-3\"})"));
        NotificationManager manager = (NotificationManager) app.application.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(manager).getNotification(app.application.getString(R.string.app_name), 222));
        assertTrue(NotificationLogStore.getInstance().getUnhandledNotifications().isEmpty());
    }

    @Test
    public void swipingTheNotificationAwayMarksItHandled() throws Exception {
        push("m-4", "normal");

        // The delete intent carries no message id, yet the m-4 row ends up handled.
        new NotifyDeleteReceiver().onReceive(app.application, new Intent(app.application, NotifyDeleteReceiver.class));

        assertTrue(NotificationLogStore.getInstance().getUnhandledNotifications().isEmpty());
    }

    @Test
    public void aTokenRefreshRegistersAgainWithTheStoredSender() throws Exception {
        // The first registration gives the plugin the sender. The refresh intent carries none, so
        // a second RegisterPushDevice shows the stored sender was used again.
        register();
        awaitMessages("RegisterPushDevice", 1);

        Intent refresh = new Intent("com.google.android.gms.iid.InstanceID");
        refresh.setClassName(app.application, CQInstanceIDListenerService.class.getName());
        app.startService(refresh);

        // Exactly two: the refresh adds one registration, not more.
        assertEquals(2, awaitMessages("RegisterPushDevice", 2).size());
    }

    @Test
    public void aPhoneCallPausesTheSoundAndDimsTheVibrationUntilHangingUp() throws Exception {
        // Gives the alarm1 resource a 60 second duration, so playback is still running when the
        // call arrives.
        Uri sound = Uri.parse("android.resource://" + app.application.getPackageName() + "/" + R.raw.alarm1);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app.application, sound), new ShadowMediaPlayer.MediaInfo(60000, 0));
        push("m-5", "normal");
        // SoundManager keeps its players in a static list; reflection reads the first one, started
        // by this push.
        Field players = SoundManager.class.getDeclaredField("players");
        players.setAccessible(true);
        MediaPlayer player = ((List<MediaPlayer>) players.get(null)).get(0);
        Vibrator vibrator = (Vibrator) app.application.getSystemService(Context.VIBRATOR_SERVICE);
        TelephonyManager telephony = (TelephonyManager) app.application.getSystemService(Context.TELEPHONY_SERVICE);
        assertTrue(player.isPlaying());

        // RINGING then OFFHOOK is an answered call. After 300 ms for the listener, the sound must
        // be paused and the vibration pattern must have 7 entries, against 13 once the call is
        // idle again.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "0612345678");
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "0612345678");
        Thread.sleep(300);
        assertFalse(player.isPlaying());
        assertEquals(7, shadowOf(vibrator).getPattern().length);

        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, "0612345678");
        Thread.sleep(300);
        assertTrue(player.isPlaying());
        assertEquals(13, shadowOf(vibrator).getPattern().length);
    }

    @Test
    public void theEndOfTheSoundEndsTheNotification() throws Exception {
        Uri sound = Uri.parse("android.resource://" + app.application.getPackageName() + "/" + R.raw.alarm1);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app.application, sound), new ShadowMediaPlayer.MediaInfo(60000, 0));
        push("m-6", "normal");
        Field players = SoundManager.class.getDeclaredField("players");
        players.setAccessible(true);
        MediaPlayer player = ((List<MediaPlayer>) players.get(null)).get(0);
        Vibrator vibrator = (Vibrator) app.application.getSystemService(Context.VIBRATOR_SERVICE);
        // The pause lets the vibration start. Firing the completion listener by hand must then
        // stop it.
        Thread.sleep(300);
        assertTrue(shadowOf(vibrator).isVibrating());

        shadowOf(player).invokeCompletionListener();

        assertFalse(shadowOf(vibrator).isVibrating());
    }
}
