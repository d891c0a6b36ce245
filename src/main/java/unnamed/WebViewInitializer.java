/*
 * Runnable that finds the Android WebView behind the Cordova web view, fixes its text zoom at 100
 * percent and loads the start URL. The URL comes from the properties when they define
 * cqmobile.index.url and from Cordova's config otherwise. If no WebView can be obtained, nothing
 * is loaded and an error is reported.
 */
package unnamed;

import android.webkit.WebView;

import et.cqnl.cqmobile.CQMobileActivity;

import java.util.Properties;

import org.apache.cordova.Config;
import org.apache.cordova.CordovaWebView;

/**
 * Sets the webview text zoom and loads the start url.
 */
public class WebViewInitializer implements Runnable {
    final CQMobileActivity activity;
    final CordovaWebView view;
    final Properties properties;

    public WebViewInitializer(CQMobileActivity activity, CordovaWebView view, Properties properties) {
        this.activity = activity;
        this.view = view;
        this.properties = properties;
    }

    @Override
    public void run() {
        WebView webView = null;
        try {
            // When the Cordova view is not itself a WebView, its getView method is called by
            // reflection to get the underlying one. A failure there leaves webView null.
            webView = (WebView)view;
        } catch (ClassCastException e) {
            try {
                webView = (WebView) view.getClass().getMethod("getView").invoke(view);
            } catch (Exception e2) {
                RuntimeController.getInstance().error("CQMobileActivity","An exception occurred while getting webview to set the text zoom.",e2);
            }
        }
        if (webView != null) {
            webView.getSettings().setTextZoom(100); //Prevent increase of textzoom (when the font scale (system settings) increases > 1)
            String url = properties.getProperty("cqmobile.index.url", Config.getStartUrl());
            CQMobileActivity.loadUrlOn(activity,url);
        } else {
            RuntimeController.getInstance().reportError("CQMobileActivity","An exception occurred while getting webview to set the text zoom.");
        }
    }
}
