/*
 * Main Cordova activity. On creation it initializes the runtime controller and crash handler,
 * loads properties from the raw cq resource, starts Cordova's web view and hands it, with the
 * properties, to a WebViewInitializer. While running, releasing a volume key cancels notifications
 * and onReceivedError messages are dropped. Pausing resets the runtime controller, and resuming
 * gives it this activity again.
 */
package et.cqnl.cqmobile;

import android.content.BroadcastReceiver;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;

import unnamed.CrashHandler;
import unnamed.NotificationController;
import unnamed.RuntimeController;
import unnamed.WebViewInitializer;

public class CQMobileActivity extends CordovaActivity
{
    @SuppressWarnings("unused")
    private BroadcastReceiver broadcastReceiver = null;
    /**
     * Name of the private SharedPreferences file that CQMobilePlugin also reads and writes.
     */
    public static String preferencesName = "CQPreferences";

    /**
     * Loads the app properties from the raw resource; returns null on failure.
     */
    private Properties loadProperties()
    {
        Properties prop = new Properties();
        Resources res = getResources();
        // try-with-resources closes the stream even when load fails.
        try (InputStream is = res.openRawResource(R.raw.cq))
        {
            prop.load(is);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            // Callers get null instead of a partly loaded Properties, so WebViewInitializer may
            // receive null.
            prop = null;
        }
        
        return prop;
    }
    
    /*
     * Loads the given URL in the given activity.
     */
    public static void loadUrlOn(CQMobileActivity cqmobile, String url) {
        // Delegates to the given activity's own loadUrl.
        cqmobile.loadUrl(url);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Initialize the runtime controller.
        
        RuntimeController.getInstance().init(this);
        // These run before super.onCreate, so they are in place while Cordova starts.
        new CrashHandler().install(this);
        
        //load properties
        Properties prop = loadProperties();
        
        super.onCreate(savedInstanceState);
        
        // super.init creates appView, which is read below, so the initializer has to come after
        // this call.
        super.init();
        
        // Let the volume keys control the ring stream.
        
        setVolumeControlStream(AudioManager.STREAM_RING);
        
        // Start the WebView initializer on the main UI thread...
        
        CordovaWebView webView = this.appView;
        // onCreate already runs on the UI thread, so runOnUiThread executes the initializer at
        // once instead of queueing it.
        this.runOnUiThread(new WebViewInitializer(this, webView, prop));
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        if(keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
        {
            // Releasing either volume key clears all notifications, passing a reason string.
            NotificationController.getInstance().cancelAll("KEYCODE_VOLUME");
        }
        
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public Object onMessage(String id, Object data)
    {
        // Ignore onReceivedError messages.
            
        if("onReceivedError".equals(id))
        {
            // Returning null skips the base class's handling of this message.
            return(null);
        }
        
        return(super.onMessage(id, data));
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // The runtime controller is reset whenever the activity leaves the foreground, and
        // onResume hands it this activity again.
        RuntimeController.getInstance().reset();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        RuntimeController.getInstance().setActivity(this);
    }
}
