/*
 * Tests CQMobilePlugin's actions through AppHarness against a StandInServer. Each test gets a
 * fresh server and harness from start(), and stop() shuts the server. Most tests make one call and
 * check its OK or error result together with one side effect. The side effects checked are: the
 * SharedPreferences named by CQMobileActivity.preferencesName, started services or activities seen
 * through the application's shadow, WebView and cookie state, the notification log, and log files
 * under CQMobile/Logs in external storage.
 */
package et.cqnl.cqmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.webkit.CookieManager;
import android.webkit.WebView;

import et.cqnl.mobile.service.CQService;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipFile;

import org.apache.log4j.Logger;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.StandInServer;
import unnamed.CommonSettings;
import unnamed.Component;
import unnamed.Configuration;
import unnamed.MessageKeys;
import unnamed.NotificationLogStore;
import unnamed.NotificationMessage;

@RunWith(CQTestRunner.class)
public class MobilePluginTest {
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
     * Mode 0 is MODE_PRIVATE. These are the preferences the tests read back after setConfiguration
     * and setVolume, and seed before getMessageId.
     */
    private SharedPreferences preferences() {
        return app.application.getSharedPreferences(CQMobileActivity.preferencesName, 0);
    }

    private File logDirectory() {
        return new File(Environment.getExternalStorageDirectory(), "CQMobile/Logs");
    }

    @Test
    public void setConfigurationStoresTheServersStartsTheServiceAndRegisters() throws Exception {
        // Push registration comes first. The empty loop drains the services started so far, so the
        // next started service checked below is the one setConfiguration started.
        app.call("CQPushPlugin", "register", "[{\"notificationActivated\": \"n\", \"registered\": \"r\", \"senderId\": \"4711\"}]");
        while (shadowOf(app.application).getNextStartedService() != null) {
        }

        // configure is not used here because it runs, and so consumes, the started services. This
        // test needs to see the CQService start intent itself.
        AppHarness.Result result = app.call("CQMobilePlugin", "setConfiguration", "[\"demo\", {\"handlerUrl\": \""
                + server.url("/handler") + "\", \"staticBaseUrl\": \"" + server.url("/static/") + "\", \"applicationName\": \"CQAlert\"}]");

        assertTrue(result.toString(), result.ok);
        assertEquals("demo", preferences().getString("configurationName", ""));
        assertEquals(server.url("/handler"), preferences().getString("handlerUrl", ""));
        assertEquals(server.url("/static/"), preferences().getString("staticBaseUrl", ""));
        assertEquals("CQAlert", preferences().getString("applicationName", ""));
        assertEquals(CQService.class.getName(), shadowOf(app.application).getNextStartedService().getComponent().getClassName());
        // The server's handler is expected to get a RegisterPushDevice message within five seconds
        // of the new configuration.
        assertTrue(AppHarness.waitFor(5000, () -> !server.handlerMessages("RegisterPushDevice").isEmpty()));
    }

    @Test
    public void setConfigurationWithoutAKeyGivesAnError() throws Exception {
        // A configuration object without staticBaseUrl fails, and the error message names the
        // missing key.
        AppHarness.Result result = app.call("CQMobilePlugin", "setConfiguration", "[\"demo\", {\"handlerUrl\": \"x\"}]");

        assertFalse(result.ok);
        assertTrue(result.message, result.message.contains("staticBaseUrl"));
    }

    @Test
    public void clearCacheAndClearCookies() throws Exception {
        // A cookie is set first, so hasCookies being false afterwards shows that clearCookies
        // removed it.
        CookieManager.getInstance().setCookie("http://127.0.0.1/", "session=1");

        assertTrue(app.call("CQMobilePlugin", "clearCache", "[]").ok);
        assertTrue(shadowOf((WebView) app.webView.getView()).wasClearCacheCalled());
        assertTrue(app.call("CQMobilePlugin", "clearCookies", "[]").ok);
        assertFalse(CookieManager.getInstance().hasCookies());
    }

    @Test
    public void cancelNotificationMarksTheNotificationsHandled() throws Exception {
        // One unhandled notification is logged first, and cancelNotification is expected to leave
        // none unhandled.
        NotificationLogStore.getInstance().insertNotification(new NotificationMessage("m-1", "normal", "alarm1", "hello"));

        assertTrue(app.call("CQMobilePlugin", "cancelNotification", "[]").ok);
        assertTrue(NotificationLogStore.getInstance().getUnhandledNotifications().isEmpty());
    }

    @Test
    public void theStartUpMessageIdIsGivenOnce() throws Exception {
        // The start-up message id is given once and then cleared. The first call gives "m-7" and
        // the second gives an empty string.
        preferences().edit().putString(MessageKeys.START_UP_MESSAGE_ID, "m-7").commit();

        assertEquals("m-7", app.call("CQMobilePlugin", "getMessageId", "[]").message);
        assertEquals("", app.call("CQMobilePlugin", "getMessageId", "[]").message);
    }

    @Test
    public void setVolumeStoresThePushAlarmVolume() throws Exception {
        assertTrue(app.call("CQMobilePlugin", "setVolume", "[80]").ok);
        assertEquals(80, preferences().getInt("pushAlarmVolume", 0));
    }

    @Test
    public void fireEventStoresTheLoginAndRejectsAnUnknownName() throws Exception {
        app.configure(server.url(""), "CQMobile");
        CommonSettings common = (CommonSettings) Configuration.getComponent(Component.COMMON);

        // Login and Logout flip CommonSettings.isLoggedIn. Any other event name is rejected with a
        // message that quotes it.
        assertTrue(app.call("CQMobilePlugin", "fireEvent", "[\"Login\"]").ok);
        assertTrue(common.isLoggedIn());
        assertTrue(app.call("CQMobilePlugin", "fireEvent", "[\"Logout\"]").ok);
        assertFalse(common.isLoggedIn());

        AppHarness.Result unknown = app.call("CQMobilePlugin", "fireEvent", "[\"Dance\"]");
        assertFalse(unknown.ok);
        assertEquals("'Dance' is not a valid event name", unknown.message);
    }

    @Test
    public void theNativeVersionIsTheManifestsVersionName() throws Exception {
        // The expected value is read from the PackageManager for the app's own package, so no
        // version string is written into the test.
        assertEquals(app.application.getPackageManager().getPackageInfo(app.application.getPackageName(), 0).versionName,
                app.call("CQMobilePlugin", "getApplicationNativeVersion", "[]").message);
    }

    @Test
    public void updateLoggingWritesLogFilesAndDeletesThem() throws Exception {
        // [true, false] makes a logged line land in a file below CQMobile/Logs. [false, true]
        // leaves that file without the line. A single argument gives an error result.
        assertTrue(app.call("CQMobilePlugin", "updateLogging", "[true, false]").ok);
        Logger.getLogger("test").info("a line for the log file");
        File[] logs = logDirectory().listFiles();
        assertNotNull(logs);
        // The log file sits one level below logDirectory; it is taken as the first entry of the
        // first subdirectory.
        File log = logs[0].listFiles()[0];
        assertTrue(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains("a line for the log file"));

        assertTrue(app.call("CQMobilePlugin", "updateLogging", "[false, true]").ok);
        assertFalse(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains("a line for the log file"));

        assertFalse(app.call("CQMobilePlugin", "updateLogging", "[true]").ok);
    }

    @Test
    public void sendLoggingFilesZipsTheLogsIntoAChooser() throws Exception {
        // Without a prior updateLogging call, sendLoggingFiles is expected to fail.
        AppHarness.Result never = app.call("CQMobilePlugin", "sendLoggingFiles", "[]");
        assertFalse(never.ok);

        app.call("CQMobilePlugin", "updateLogging", "[true, false]");
        Logger.getLogger("test").info("a line for the zip");
        // A subdirectory beside the log file is left out of the zip.
        assertTrue(new File(logDirectory().listFiles()[0], "sub").mkdir());
        // The chooser wraps an ACTION_SEND intent whose stream points at a zip file under
        // Temp/LogZips. The archive must hold exactly one entry, so the log file is packed and the
        // sub directory left out.
        assertTrue(app.call("CQMobilePlugin", "sendLoggingFiles", "[]").ok);

        Intent chooser = shadowOf(app.application).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        File zip = new File(((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(zip.getPath(), zip.isFile() && zip.getParentFile().getPath().endsWith("Temp/LogZips"));
        try (ZipFile archive = new ZipFile(zip)) {
            assertEquals(1, archive.size());
        }
    }

    @Test
    public void skypeCallOpensSkypeAndTheLocationActionsAnswer() throws Exception {
        // The second argument, true, shows up as video=1 in the URI of the VIEW intent that gets
        // started.
        assertTrue(app.call("CQMobilePlugin", "skypeCall", "[\"echo123\", true]").ok);
        Intent skype = shadowOf(app.application).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, skype.getAction());
        assertEquals("skype:echo123?call&video=1", skype.getDataString());

        // The two location actions are only checked to answer OK.
        assertTrue(app.call("CQMobilePlugin", "startLocationUpdates", "[]").ok);
        assertTrue(app.call("CQMobilePlugin", "stopLocationUpdates", "[]").ok);
    }

    @Test
    public void anUnknownActionIsNamed() throws Exception {
        // An unknown action name gives an error result that quotes it.
        AppHarness.Result result = app.call("CQMobilePlugin", "fly", "[]");

        assertFalse(result.ok);
        assertEquals("'fly' is not a valid action", result.message);
    }
}
