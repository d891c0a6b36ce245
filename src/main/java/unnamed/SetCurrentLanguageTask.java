/*
 * Background task that switches the translation language and decides whether translations must be
 * downloaded again. It reads a language code and a last-modified date from the call arguments and
 * records the code on the translation service. It starts a download when the code changed, when no
 * online file is present, or when the given date is newer than the stored one. The Cordova
 * callback gets success at once when nothing is downloaded, and gets an error with the exception
 * message when any step throws.
 */
package unnamed;

import et.cqnl.mobile.CQTranslationPlugin.CQTranslationPlugin;

import java.util.Date;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;

public class SetCurrentLanguageTask extends MonitoredAsyncTask {
    final CQTranslationPlugin plugin;
    final JSONArray args;
    final CallbackContext callbackContext;

    public SetCurrentLanguageTask(CQTranslationPlugin plugin, String name, JSONArray args, CallbackContext callbackContext) {
        super(name);

        this.plugin = plugin;
        this.args = args;
        this.callbackContext = callbackContext;
    }

    @Override
    public Boolean runInBackground(Object... objects) {
        super.runInBackground(objects);

        boolean success;

        try {
            // Index 0 holds the language code and index 1 the last-modified text; getString throws
            // when either is absent, and that lands in the catch below.
            String langCode = args.getString(0);
            String sLastModified = args.getString(1);
            Date lastModified;
            boolean requiresUpdate;

            // The literal text null counts as a missing date, so no date comparison happens later.
            if (sLastModified == null || sLastModified.equals("null")) {
                lastModified = null;
            }
            else {
                lastModified = DateTools.parseDate(sLastModified);
            }

            if (langCode == null || langCode.equals("null")) {
                requiresUpdate = false;
            }
            else {
                // Compared before the new code is stored; after this branch the service always
                // holds langCode.
                if (!CQTranslationPlugin.getTranslationService(plugin).getTranslationLanguageCode().equals(langCode)) {
                    RuntimeController.getInstance().debug("CQTranslationPlugin", "Updating translations because language code changed");

                    requiresUpdate = true;
                }
                else {
                    requiresUpdate = false;
                }

                CQTranslationPlugin.getTranslationService(plugin).setTranslationLanguageCode(langCode);
            }


            // Each check runs only while no earlier reason was found, so at most one reason is
            // logged.
            if (!requiresUpdate && !CQTranslationPlugin.hasOnlineTranslationFile(plugin)) {
                RuntimeController.getInstance().debug("CQTranslationPlugin", "Updating translations because online translations are not present");

                requiresUpdate = true;
            }

            if (!requiresUpdate && lastModified != null) {
                // A stored date of null always forces an update; otherwise only a strictly later
                // date does, and an equal date does not.
                if (CQTranslationPlugin.getTranslationService(plugin).getTranslationLastModified() == null || lastModified.after(CQTranslationPlugin.getTranslationService(plugin).getTranslationLastModified())) {
                    RuntimeController.getInstance().debug("CQTranslationPlugin", "Updating translations because of lastModified change");

                    requiresUpdate = true;
                }
            }

            if (requiresUpdate) {
                CQTranslationPlugin.downloadForCurrentLanguage(plugin, new UpdateResultHandler(this));
            }

            // Signals at once; success is reported here only when no download was started, else
            // UpdateResultHandler reports the download's outcome.
            CQTranslationPlugin.signalTranslationChanged(plugin);

            if (!requiresUpdate) callbackContext.success();

            success = true;
        }
        catch(Exception exc) {
            RuntimeController.getInstance().error("CQTranslationPlugin", "An error occurred while trying to handle the SetCurrentLanguage action", exc);

            callbackContext.error(exc.getMessage());

            success = false;
        }

        return success;
    }

}
