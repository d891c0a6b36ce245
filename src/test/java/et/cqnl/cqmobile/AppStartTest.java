/*
 * Checks the state the app is in right after AppHarness builds it. The runtime singleton must hold
 * the Robolectric application, and the default uncaught-exception handler must be a CrashHandler.
 * Every expected plugin service must be registered and must load as its declared class. The
 * WebView's last loaded URL must equal the index URL in the raw cq properties.
 */
package et.cqnl.cqmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.apache.cordova.PluginEntry;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import unnamed.CrashHandler;
import unnamed.RuntimeController;

@RunWith(CQTestRunner.class)
public class AppStartTest {

    @Test
    public void startRunsCordovaWithEveryPluginAndLoadsTheConfiguredUrl() throws Exception {
        AppHarness app = new AppHarness();

        assertSame(RuntimeEnvironment.getApplication(), RuntimeController.getInstance().getContext());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);

        // "Device" is listed with the CQ plugins. containsAll lets extra registered entries pass,
        // so the test fails only when one of these is missing.
        String[] services = {"CQMobilePlugin", "CQPushPlugin", "CQTranslationPlugin", "CQAlarmingPlugin",
                "CQConfigurationPlugin", "CQPeripheralPlugin", "Device"};
        List<String> registered = new ArrayList<String>();
        for (PluginEntry entry : app.webView.getPluginManager().getPluginEntries()) {
            registered.add(entry.service);
            // Every registered entry is loaded, not only the expected ones. So any plugin that
            // loads as a class other than its entry's pluginClass fails the test.
            assertEquals(entry.pluginClass, app.webView.getPluginManager().getPlugin(entry.service).getClass().getName());
        }
        assertTrue(registered.toString(), registered.containsAll(Arrays.asList(services)));

        // The expected URL is read from the raw cq resource, not written as a literal, so the test
        // follows that file's cqmobile.index.url value.
        Properties properties = new Properties();
        properties.load(app.activity.getResources().openRawResource(R.raw.cq));
        assertEquals(properties.getProperty("cqmobile.index.url"),
                shadowOf((WebView) app.webView.getView()).getLastLoadedUrl());
    }
}
