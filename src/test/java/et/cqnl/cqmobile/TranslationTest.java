/*
 * Tests the translation plugin through AppHarness against a StandInServer that serves files from
 * stubs/host/data/static. Each test gets a new server and harness, and the server is stopped
 * afterwards. listen registers the translation-changed callback and waits for its first result.
 * The tests check the offline texts loaded at start, the first callback result, and the download,
 * cache and signalling on a language change. They also check that a language with no online file
 * makes the call fail.
 */
package et.cqnl.cqmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;

import org.joda.time.DateTime;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.StandInServer;
import unnamed.Component;
import unnamed.Configuration;
import unnamed.TranslationController;
import unnamed.TranslationSettings;

@RunWith(CQTestRunner.class)
public class TranslationTest {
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
     * The callback id that exec returns is the key for await and results. Waiting for one result
     * here means the initial signal is already in before the test acts.
     */
    private String listen() throws Exception {
        String callback = app.exec("CQTranslationPlugin", "setTranslationChangedCallback", "[]");
        app.await(callback, 1, 10000);
        return callback;
    }

    @Test
    public void theOfflineTranslationsAreLoadedAtStart() {
        assertEquals("Alarm: {0}.", TranslationController.getInstance().translate("AlarmMessage"));
        assertEquals("Tel", TranslationController.getInstance().translate("PhoneNumberShort"));
    }

    @Test
    public void theCallbackGetsTheCurrentTranslationsAndIsKept() throws Exception {
        // await returns every result the callback has had so far, not only new ones. get(0) is
        // therefore the signal that listen already waited for.
        AppHarness.Result result = app.await(listen(), 1, 10000).get(0);

        assertTrue(result.ok);
        assertTrue(result.keep);
        JSONObject json = new JSONObject(result.message);
        assertEquals("en", json.getString("currentLanguageCode"));
        assertEquals("Alarm: {0}.", json.getJSONObject("translations").getJSONObject("App").getJSONObject("Offline").getString("AlarmMessage"));
    }

    @Test
    public void anotherLanguageIsDownloadedCachedAndSignalled() throws Exception {
        // "CQAlert" is the prefix of the cached file name checked below,
        // CQAlert.App.Online.nl.json.
        app.configure(server.url(""), "CQAlert");
        String callback = listen();

        AppHarness.Result result = app.call("CQTranslationPlugin", "setCurrentLanguage", "[\"nl\", \"2026-11-30T12:00:00.000Z\"]");

        assertTrue(result.toString(), result.ok);
        // Three results are the initial one from listen plus two from the language change, and
        // get(2) is the latest.
        List<AppHarness.Result> signals = app.await(callback, 3, 10000);
        JSONObject last = new JSONObject(signals.get(2).message);
        assertEquals("nl", last.getString("currentLanguageCode"));
        assertEquals("Welkom", last.getJSONObject("translations").getJSONObject("App").getJSONObject("Online").getString("Welcome"));
        assertTrue(new File(app.application.getCacheDir(), "CQAlert.App.Online.nl.json").isFile());
        TranslationSettings settings = (TranslationSettings) Configuration.getComponent(Component.TRANSLATION);
        assertEquals(new DateTime("2026-11-30T12:00:00.000Z").toDate(), settings.getTranslationLastModified());

        // Setting nl again with an older last-modified time leaves the server's file request count
        // at 1, so the cached file serves it.
        AppHarness.Result again = app.call("CQTranslationPlugin", "setCurrentLanguage", "[\"nl\", \"2026-01-01T00:00:00.000Z\"]");
        assertTrue(again.ok);
        assertEquals(1, server.fileRequests().size());

        // A language with no online file gets no other language's online translations.
        assertFalse(app.call("CQTranslationPlugin", "setCurrentLanguage", "[\"de\", \"null\"]").ok);
        // The call for "de" fails, yet the callback still signals the switch. waitFor polls until
        // the last result names "de".
        assertTrue(AppHarness.waitFor(10000, () -> new JSONObject(app.results(callback).get(app.results(callback).size() - 1).message).getString("currentLanguageCode").equals("de")));
        List<AppHarness.Result> all = app.results(callback);
        assertFalse(new JSONObject(all.get(all.size() - 1).message).getJSONObject("translations").getJSONObject("App").has("Online"));
    }

    @Test
    public void aFailedDownloadGivesUpdateFailed() throws Exception {
        app.configure(server.url(""), "CQAlert");
        listen();

        // The server has no online file for "de", so the download fails and the call reports
        // "Update failed".
        AppHarness.Result result = app.call("CQTranslationPlugin", "setCurrentLanguage", "[\"de\", \"null\"]");

        assertFalse(result.ok);
        assertEquals("Update failed", result.message);
    }
}
