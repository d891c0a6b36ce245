/*
 * Checks app-wide runtime behaviour with AppHarness and a StandInServer. It covers the volume key
 * and screen-off ending notifications, the main service with its sub-services and its login-bound
 * foreground state, and a boot restart that registers for push again. It also covers the crash
 * handler's counter and alarm-driven restart, the counter reset by time ticks, and the tap on the
 * foreground notification. crash() hands an exception to the default uncaught handler while a
 * temporary SecurityManager turns System.exit into an ExitTrapped throw, and then puts the
 * previous manager back. unhandledRow adds one unhandled log row so that tests can see it cleared.
 */
package et.cqnl.cqmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;

import et.cqnl.cqmobile.connectivity.AlarmReceiver;
import et.cqnl.cqmobile.util.CQApplication;
import et.cqnl.mobile.service.CQService;

import java.io.File;
import java.lang.reflect.Field;
import java.security.Permission;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

import standin.StandInServer;
import unnamed.AlarmingService;
import unnamed.CommonService;
import unnamed.LocationService;
import unnamed.NotificationLogStore;
import unnamed.NotificationMessage;
import unnamed.PushNotificationService;
import unnamed.ServiceBinder;

@RunWith(CQTestRunner.class)
public class RuntimeTest {
    private StandInServer server;
    private AppHarness app;

    @Before
    public void start() throws Exception {
        server = new StandInServer(new File("stubs/host/data/static"));
        app = new AppHarness();
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Asserts there is exactly one row, so the later isEmpty checks prove the action cleared it
     * rather than that it was empty already.
     */
    private void unhandledRow() {
        NotificationLogStore.getInstance().insertNotification(new NotificationMessage("m-1", "normal", "alarm1", "hello"));
        assertEquals(1, NotificationLogStore.getInstance().getUnhandledNotifications().size());
    }

    /**
     * The crash counter lives in private preferences named after CQApplication's class name.
     */
    private SharedPreferences crashPreferences() {
        return app.application.getSharedPreferences(CQApplication.class.getName(), Context.MODE_PRIVATE);
    }

    /** Ends an uncaught exception at CrashHandler's System.exit, which is trapped here. */
    private static final class ExitTrapped extends SecurityException {
    }

    private void crash() {
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Every permission is allowed, so that only exit is blocked and the handler's other
            // calls run as usual.
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new ExitTrapped();
            }
        });
        try {
            // The exception goes straight to the default handler on the test thread, just as an
            // uncaught one would.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        } catch (ExitTrapped expected) {
            // the process would end here
        } finally {
            // Restored in finally, even if the handler throws something other than ExitTrapped.
            System.setSecurityManager(previous);
        }
    }

    @Test
    public void aVolumeKeyEndsTheNotificationsAndReceivedErrorsAreIgnored() {
        unhandledRow();

        app.activity.onKeyUp(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));

        assertTrue(NotificationLogStore.getInstance().getUnhandledNotifications().isEmpty());
        // Received errors get a null answer from onMessage.
        assertNull(app.activity.onMessage("onReceivedError", new Object()));
    }

    @Test
    public void theServiceStartsItsSubServicesAndIsForegroundOnlyWhileLoggedIn() throws Exception {
        app.configure(server.url(""), "CQAlert");
        CQService service = app.service.get();

        assertNotNull(service.getSubService(CommonService.class));
        assertNotNull(service.getSubService(PushNotificationService.class));
        assertNotNull(service.getSubService(LocationService.class));
        assertNotNull(service.getSubService(AlarmingService.class));
        // Before login the service is not in the foreground.
        assertNull(shadowOf(service).getLastForegroundNotification());
        // The binder returned by onBind must give back this same service instance.
        assertSame(service, ((ServiceBinder) service.onBind(new Intent())).getService());

        app.call("CQMobilePlugin", "fireEvent", "[\"Login\"]");
        Notification foreground = shadowOf(service).getLastForegroundNotification();
        assertNotNull(foreground);
        assertEquals(app.application.getString(R.string.app_notification_title),
                foreground.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        app.call("CQMobilePlugin", "fireEvent", "[\"Logout\"]");
        assertTrue(shadowOf(service).isForegroundStopped());

        // The system destroys the service and later makes a new one: the new one hears the login.
        app.service.destroy();
        // A new service, created and started as the system would. Login fired afterwards must put
        // it in the foreground, so a recreated service still hears events.
        CQService again = Robolectric.buildService(CQService.class).create().startCommand(0, 1).get();
        app.call("CQMobilePlugin", "fireEvent", "[\"Login\"]");
        assertNotNull(shadowOf(again).getLastForegroundNotification());
    }

    @Test
    public void bootStartsTheServiceAndRegistersForPush() throws Exception {
        // The wait for at least two RegisterPushDevice messages lets the earlier registrations
        // settle before the baseline count is taken.
        app.call("CQPushPlugin", "register", "[{\"notificationActivated\": \"n\", \"registered\": \"r\", \"senderId\": \"4711\"}]");
        app.configure(server.url(""), "CQMobile");
        AppHarness.waitFor(5000, () -> server.handlerMessages("RegisterPushDevice").size() >= 2);
        int before = server.handlerMessages("RegisterPushDevice").size();
        // Empties the queue of started services; the empty body is intended.
        while (shadowOf(app.application).getNextStartedService() != null) {
        }

        new RestartServicesReceiver().onReceive(app.application, new Intent(Intent.ACTION_BOOT_COMPLETED));

        AppHarness.waitFor(5000, () -> server.handlerMessages("RegisterPushDevice").size() > before);
        // Exactly one new registration follows the boot.
        assertEquals(before + 1, server.handlerMessages("RegisterPushDevice").size());
    }

    @Test
    public void aCrashIsCountedAndRestartsTheServiceThroughTheAlarm() throws Exception {
        crash();

        assertEquals(1, crashPreferences().getInt("crashCounter", 0));
        AlarmManager alarms = (AlarmManager) app.application.getSystemService(Context.ALARM_SERVICE);
        // The crash must schedule an alarm, and that alarm is what restarts the service.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertNotNull(alarm);
        // Drained so that the next started service can only come from the alarm.
        while (shadowOf(app.application).getNextStartedService() != null) {
        }

        // Sends the alarm's PendingIntent; idleMain lets the start reach the application before it
        // is checked.
        alarm.operation.send();
        AppHarness.idleMain();

        Intent restarted = shadowOf(app.application).getNextStartedService();
        assertEquals(CQService.class.getName(), restarted.getComponent().getClassName());
    }

    @Test
    public void theFifthCrashWithinThePeriodSchedulesNoRestart() {
        // The counter starts at 4, so this crash makes it 5, and at 5 no restart alarm may be
        // scheduled.
        crashPreferences().edit().putInt("crashCounter", 4).commit();
        final Throwable[] passedOn = new Throwable[1];
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        try {
            // The crash handler's defaultHandler field is replaced with one that records the
            // throwable. This lets the test see that the crash was passed on, without the
            // runtime's own handling.
            Field defaultHandler = handler.getClass().getDeclaredField("defaultHandler");
            defaultHandler.setAccessible(true);
            defaultHandler.set(handler, (Thread.UncaughtExceptionHandler) (thread, e) -> passedOn[0] = e);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }

        crash();

        assertEquals(5, crashPreferences().getInt("crashCounter", 0));
        AlarmManager alarms = (AlarmManager) app.application.getSystemService(Context.ALARM_SERVICE);
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
        assertNotNull(passedOn[0]);
    }

    @Test
    public void theCrashCounterIsResetAfterThePeriod() throws Exception {
        // With the counter at 3, a tick within the period must leave it unchanged.
        crashPreferences().edit().putInt("crashCounter", 3).commit();
        app.application.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        AppHarness.idleMain();
        assertEquals(3, crashPreferences().getInt("crashCounter", 0));

        Field start = CQApplication.class.getDeclaredField("counterStartTime");
        start.setAccessible(true);
        // counterStartTime is moved back 2 * 60 * 60 * 1000 = 7,200,000 ms, so the next tick finds
        // the period over and resets the counter to 0.
        start.set(app.application, System.currentTimeMillis() - 2 * 60 * 60 * 1000);
        app.application.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        AppHarness.idleMain();

        assertEquals(0, crashPreferences().getInt("crashCounter", 0));
    }

    @Test
    public void theScreenTurningOffEndsTheNotifications() throws Exception {
        // The app is configured before the broadcast; with the unhandled row in place,
        // ACTION_SCREEN_OFF must clear it.
        app.configure(server.url(""), "CQMobile");
        unhandledRow();

        app.application.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        AppHarness.idleMain();

        assertTrue(NotificationLogStore.getInstance().getUnhandledNotifications().isEmpty());
    }

    @Test
    public void tappingTheForegroundNotificationOpensTheAppWithThePushExtras() {
        unhandledRow();
        Bundle push = new Bundle();
        push.putString("messageId", "m-9");
        Intent tap = new Intent(app.application, AlarmReceiver.class);
        // The push data travels as a nested Bundle under pushBundle.
        tap.putExtra("pushBundle", push);

        new AlarmReceiver().onReceive(app.application, tap);

        Intent started = shadowOf(app.application).getNextStartedActivity();
        assertEquals(CQMobileActivity.class.getName(), started.getComponent().getClassName());
        // messageId is copied from the nested bundle to the started activity. The default of true
        // makes a missing foreground extra fail the false check.
        assertEquals("m-9", started.getStringExtra("messageId"));
        assertFalse(started.getBooleanExtra("foreground", true));
        assertTrue(NotificationLogStore.getInstance().getUnhandledNotifications().isEmpty());
    }
}
