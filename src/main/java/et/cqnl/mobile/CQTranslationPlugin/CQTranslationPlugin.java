package et.cqnl.mobile.CQTranslationPlugin;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import et.cqnl.cqmobile.CQCordovaPlugin;
import et.cqnl.cqmobile.CQMobileActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CommunicationClient;
import unnamed.FileUtils;
import unnamed.RuntimeController;
import unnamed.SetTranslationChangedCallbackTask;
import unnamed.SetCurrentLanguageTask;
import unnamed.TranslationSaveCallback;
import unnamed.TranslationDateCheckCallback;
import unnamed.PluginCommand;
import unnamed.Configuration;
import unnamed.Component;
import unnamed.TranslationSettings;
import unnamed.TranslationController;
import unnamed.AssetTextReader;
import unnamed.DateTools;
import unnamed.ItemListener;

/**
 * Cordova plugin that provides the offline and online translations to the WebView,
 * sets the current language and signals translation changes.
 */
public class CQTranslationPlugin extends CQCordovaPlugin {

    /**
     * The callback to set when a translation has changed, so that we can respond back through the WebView
     */
    private CallbackContext translationCallback;

    /**
     * The current configuration for Translations running
     */
    private TranslationSettings translationService;


    /**
     * The last loaded online translations and their language, used when they cannot be loaded again
     * for that language
     */
    private JSONObject cachedOnlineTranslations = null;
    private String cachedOnlineLanguageCode = null;

    /**
     * Gives the plugin's helper classes access to the online translation file name.
     */
    public static String getOnlineTranslationPath(CQTranslationPlugin plugin, String applicationName, String languageCode) {
        return plugin.getOnlineTranslationPath(applicationName, languageCode);
    }

    /**
     * Gets the file name of the online translations for the given application and language
     */
    private String getOnlineTranslationPath(String applicationName, String languageCode) {
        // For example, "Demo" and "nl" give "Demo.App.Online.nl.json". purgeTasks and
        // loadOnlineTranslations both use this name, so the existence check and the load look at
        // the same file.
        return String.format("%s.App.Online.%s.json", applicationName, languageCode);
    }

    /**
     * Initializes all member variables ready for use
     */
    public CQTranslationPlugin() {
        // Stays null until the setTranslationChangedCallback task sets it. A signal sent before
        // then passes null to sendJsonResult.
        translationCallback = null;
    }

    /**
     * Gives the plugin's helper classes access to the translation parsing.
     */
    public static Map parseTranslations(CQTranslationPlugin plugin, JSONObject json) {
        return plugin.parseTranslations(json);
    }

    /**
     * Parses all JSON translations (expects only string values)
     *
     * @return The parsed JSON object as a string map.
     */
    private Map<String, String> parseTranslations(JSONObject json) {
        // A null json gives an empty map, never null.
        HashMap<String, String> translations = new HashMap<String, String>();

        if (json != null) {
            Iterator<?> translationKeys = json.keys();

            while (translationKeys.hasNext()) {
                String key = (String) translationKeys.next();

                try {
                    // A key whose value fails getString is logged and left out. The other keys are
                    // still kept.
                    String value = json.getString(key);

                    translations.put(key, value);
                } catch (JSONException ex) {
                    RuntimeController.getInstance().reportError("CQTranslationPlugin", String.format("An error occurred parsing translation key: %s", key, ex));
                }
            }
        }

        return translations;
    }

    /**
     * Sets the callback handler for when a translation has changed, so that we can respond back through the WebView.
     *
     * @param plugin          The plugin to set the callback on.
     * @param callbackContext The callback used for communication with the calling plugin code.
     * @return The given callback.
     */
    public static CallbackContext setTranslationCallback(CQTranslationPlugin plugin, CallbackContext callbackContext) {
        // Replaces any earlier callback, so later signals go only to the most recent one.
        plugin.translationCallback = callbackContext;
        return callbackContext;
    }

    /**
     * Downloads all translation files for the current language.
     *
     * @param resultCallback The callback that receives the result of the download.
     */
    private void downloadForCurrentLanguage(ItemListener resultCallback) {
        // Reads the language code at call time, so a language set just before is the one
        // downloaded.
        String languageCode = translationService.getTranslationLanguageCode();

        downloadTranslations(languageCode, new TranslationDateCheckCallback(this, resultCallback));
    }

    /**
     * Gives the plugin's helper classes access to signalling a translation change.
     */
    public static void signalTranslationChanged(CQTranslationPlugin plugin) {
        plugin.signalTranslationChanged();
    }

    /**
     * Gives the plugin's helper classes access to downloading the current language.
     */
    public static void downloadForCurrentLanguage(CQTranslationPlugin plugin, ItemListener resultCallback) {
        plugin.downloadForCurrentLanguage(resultCallback);
    }

    /**
     * Downloads all translation files for the given language.
     *
     * @param languageCode The given name of the language to download translations for.
     */
    private void downloadTranslations(String languageCode, final ItemListener downloadCallback) {
        RuntimeController.getInstance().debug("CQTranslationPlugin", String.format("Downloading translations. Language Code: %s", languageCode));

        final Context context = RuntimeController.getInstance().getContext();
        final SharedPreferences prefs = context.getSharedPreferences(CQMobileActivity.preferencesName, Context.MODE_PRIVATE);
        final String applicationName = prefs.getString("applicationName", "");

        // For example, "Demo" and "nl" give "Languages/Demo/App.Online.nl.json.ashx". With no
        // stored application name the segment is empty: "Languages//App.Online.nl.json.ashx".
        String uri = String.format("Languages/%s/App.Online.%s.json.ashx", applicationName, languageCode);

        // Random query value so that no cached response is returned
        String nonce = Integer.toString(new Random().nextInt());
        // nextInt may be negative, giving for example "?x=-42". Any value serves to make the URI
        // differ between calls.
        String fullURI = String.format("%s?x=%s", uri, nonce);

        // The full URI, nonce included, is also handed to the save callback.
        CommunicationClient.getInstance().downloadFile(fullURI, 3, 500, new TranslationSaveCallback(this, applicationName, languageCode, downloadCallback, fullURI));
    }

    /**
     * Sends a string result to the callback context.
     *
     * @param callbackContext The callback used for communication with the calling plugin code.
     * @param status          The status to pass back in the plugin result.
     * @param message         The message to pass back in the plugin result.
     * @param keepCallback    Indicates whether to keep the callback open for later use.
     */
    public static void sendPluginResult(CallbackContext callbackContext, PluginResult.Status status, String message, Boolean keepCallback) {
        sendStringResult(callbackContext, status, message, keepCallback);
    }

    /**
     * Returns a value indicating whether the online translation file for the current language exists
     */
    private boolean purgeTasks() {
        // Check that we have the required online translation file
        Context context = RuntimeController.getInstance().getContext();
        // Only checks that the file exists. Nothing is removed here.
        SharedPreferences prefs = context.getSharedPreferences(CQMobileActivity.preferencesName, Context.MODE_PRIVATE);

        String applicationName = prefs.getString("applicationName", "");
        String languageCode = translationService.getTranslationLanguageCode();

        String translationPath = getOnlineTranslationPath(applicationName, languageCode);

        return FileUtils.fileExists(translationPath);
    }

    /**
     * Gives the plugin's helper classes access to the translation settings.
     */
    public static TranslationSettings getTranslationService(CQTranslationPlugin plugin) {
        return plugin.translationService;
    }

    /**
     * Loads all online translations for the current language
     *
     * @return JSON object containing all translations.
     */
    private JSONObject loadOnlineTranslations() {
        Context context = RuntimeController.getInstance().getContext();
        SharedPreferences prefs = context.getSharedPreferences(CQMobileActivity.preferencesName, Context.MODE_PRIVATE);

        String applicationName = prefs.getString("applicationName", "");
        String languageCode = translationService.getTranslationLanguageCode();

        String translationPath = getOnlineTranslationPath(applicationName, languageCode);

        String translationText = null;

        try {
            // Any read failure is logged, and the method then returns null.
            translationText = FileUtils.readFile(translationPath);
        } catch (Exception ex) {
            RuntimeController.getInstance().error("CQTranslationPlugin", String.format("Could not load online translations file: %s", translationPath), ex);
            translationText = null;
        }

        JSONObject json = null;

        if (translationText != null) {
            try {
                // Text that is not valid JSON also returns null. signalTranslationChanged then
                // falls back to the cached online translations of that language.
                json = new JSONObject(translationText);
            } catch (JSONException ex) {
                RuntimeController.getInstance().error("CQTranslationPlugin", "Could not parse online translation JSON", ex);
            }
        } else {
            RuntimeController.getInstance().debug("CQTranslationPlugin", "Could not load online translations");
        }

        return json;
    }

    /**
     * Loads all offline translations for the current language
     *
     * @return JSON object containing all translations.
     */
    private JSONObject loadOfflineTranslations() {
        String languageCode = translationService.getTranslationLanguageCode();
        // For example, "nl" reads "www/Languages/App.Offline.nl.json" from the APK assets.
        String translationPath = String.format("www/Languages/App.Offline.%s.json", languageCode);

        String translationText = null;

        try {
            translationText = AssetTextReader.readAssetText(translationPath);
        } catch (Exception ex) {
            RuntimeController.getInstance().error("CQTranslationPlugin", String.format("Could not load offline translations file: %s. Loading default file", translationPath), ex);

            // Try load default translation file
            String defaultFile = String.format("www/Languages/App.Offline.%s.json", "en");

            try {
                translationText = AssetTextReader.readAssetText(defaultFile);
            } catch (Exception ex2) {
                RuntimeController.getInstance().error("CQTranslationPlugin", String.format("Could not load offline translations default file: %s.", defaultFile), ex2);
                translationText = null;
            }
        }

        JSONObject json = null;

        if (translationText != null) {
            // Parse the string we just loaded
            try {
                json = new JSONObject(translationText);

                Map<String, String> translations = parseTranslations(json);

                // The controller is updated only after a successful parse. On a parse failure it
                // keeps the translations it had before.
                TranslationController.getInstance().setTranslations(translations);
            } catch (JSONException ex) {
                RuntimeController.getInstance().error("CQTranslationPlugin", "Could not parse offline translation JSON", ex);
            }
        } else {
            RuntimeController.getInstance().reportError("CQTranslationPlugin", "Could not load offline translations");
        }

        return json;
    }

    /**
     * Gives the plugin's helper classes access to the check for the online translation file.
     */
    public static boolean hasOnlineTranslationFile(CQTranslationPlugin plugin) {
        return plugin.purgeTasks();
    }

    /**
     * Gives the plugin's helper classes access to loading the online translations.
     */
    public static JSONObject loadOnlineTranslations(CQTranslationPlugin plugin) {
        return plugin.loadOnlineTranslations();
    }

    /**
     * Signals to the WebView that the translation has changed
     */
    private void signalTranslationChanged() {
        RuntimeController.getInstance().debug("CQTranslationPlugin", "signalTranslationChanged");

        /**
         * Create the translations object to pass back to the callback context
         */
        try {
            // Besides building the result, this also refreshes TranslationController with the
            // offline translations.
            JSONObject localeOfflineTranslations = loadOfflineTranslations();

            // Load the online translations from the file system, falling back to the last loaded ones
            JSONObject localeOnlineTranslations = loadOnlineTranslations();

            // A missing or unreadable online file reuses the last online translations sent for the
            // same language. On the first signal this may still be null.
            if (localeOnlineTranslations == null && TextUtils.equals(cachedOnlineLanguageCode, translationService.getTranslationLanguageCode())) {
                localeOnlineTranslations = cachedOnlineTranslations;
            }

            /* The data structure for this will be:
             *
             * this.App.Offline - For app local offline data
             * this.App.Online - For app online data
             */
            JSONObject translations = new JSONObject();
            JSONObject appObject = new JSONObject();

            translations.put("App", appObject);

            // A missing part is left out of the object rather than put as null.
            if (localeOfflineTranslations != null) appObject.put("Offline", localeOfflineTranslations);
            if (localeOnlineTranslations != null) appObject.put("Online", localeOnlineTranslations);

            JSONObject finaljson = new JSONObject();

            finaljson.put("currentLanguageCode", translationService.getTranslationLanguageCode());
            finaljson.put("translations", translations);
            finaljson.put("lastModifiedDateTime", DateTools.formatDate(translationService.getTranslationLastModified()));

            // Updated only after the whole result has been built. If a put throws, the cache keeps
            // its previous value.
            cachedOnlineTranslations = localeOnlineTranslations;
            cachedOnlineLanguageCode = translationService.getTranslationLanguageCode();

            // keepCallback is true so the same WebView callback can receive every later change.
            sendJsonResult(translationCallback, PluginResult.Status.OK, finaljson, true);
        } catch (JSONException ex) {
            RuntimeController.getInstance().reportError("CQTranslationPlugin", String.format("Cannot write translation changed result", ex));
        }
    }

    /**
     * Registers the callback that receives translation changes
     */
    public void setTranslationChangedCallback(CallbackContext callbackContext) {
        // The task delivers the result through callbackContext. This method sends none itself.
        submitTask(new SetTranslationChangedCallbackTask(this, "CQTranslationPlugin.setTranslationChangedCallback", callbackContext));
    }

    /**
     * Sets the currently set language for the user
     */
    public void setCurrentLanguage(JSONArray args, CallbackContext callbackContext) {
        submitTask(new SetCurrentLanguageTask(this, "CQTranslationPlugin.setCurrentLanguage", args, callbackContext));
    }

    /**
     * Executes the plugin action that was passed into the plugin.
     * The action is mapped to a PluginCommand.
     *
     * @param action          The action from the plugin to run.
     * @param args            The arguments that were passed in from the action.
     * @param callbackContext The callback to communicate with the JavaScript environment.
     * @return Always true; errors are reported through the callback
     */
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) {
        RuntimeController.getInstance().debug("CQTranslationPlugin", "execute: " + action);

        try {
            PluginCommand command;

            try {
                // valueOf matches the enum name exactly, including case. It is rethrown so the
                // error message names the rejected action.
                command = PluginCommand.valueOf(action);
            } catch (IllegalArgumentException e) {
                throw new UnsupportedOperationException("'" + action + "' is not a valid action");
            }

            switch (command) {
                case setTranslationChangedCallback:
                    setTranslationChangedCallback(callbackContext);
                    break;
                case setCurrentLanguage:
                    setCurrentLanguage(args, callbackContext);
                    break;
                default:
                    // Reached for enum values that have no case here.
                    throw new UnsupportedOperationException(command.toString() + " is not implemented");
            }
        } catch (Exception ex) {
            RuntimeController.getInstance().error("CQTranslationPlugin", "An error occurred while trying to handle an action", ex);
            // The error goes back through the callback, and true is still returned, so Cordova
            // does not add its own invalid action error.
            callbackContext.error(ex.getMessage());
        }

        return true;
    }

    /**
     * Called after plugin construction and fields have been initialized.
     *
     * @param cordova The context of the main Activity.
     * @param webView The WebView the plugin is associated with.
     */
    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);

        // Must be set before loadOfflineTranslations below, which reads the language code from it.
        translationService = (TranslationSettings) Configuration.getComponent(Component.TRANSLATION);
        // Applied before the offline load, so that load uses the language these settings give.
        translationService.apply(RuntimeController.getInstance().getContext());

        // Load the offline translations on startup so that the translation controller has them
        loadOfflineTranslations();
    }
}
