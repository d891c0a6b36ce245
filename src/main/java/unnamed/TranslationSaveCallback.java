/*
 * Receives the JSON response for one language download. The plugin, language and cache key choose
 * the file location, and languageLabel appears only in the error message.
 */
package unnamed;

import et.cqnl.mobile.CQTranslationPlugin.CQTranslationPlugin;

import org.json.JSONObject;

/**
 * Writes a downloaded translation to the online cache path, then reports success through
 * onCompleted or failure through onFailed.
 */
public class TranslationSaveCallback implements ResponseListener {
    final CQTranslationPlugin plugin;
    final String language;
    final String cacheKey;
    final ItemListener callback;
    final String languageLabel;

    public TranslationSaveCallback(CQTranslationPlugin plugin, String language, String cacheKey, ItemListener callback, String languageLabel) {
        this.plugin = plugin;
        this.language = language;
        this.cacheKey = cacheKey;
        this.callback = callback;
        this.languageLabel = languageLabel;
    }

    @Override
    public void onResponse(JSONObject response) {
        // A null response means the download failed. It is reported and passed on as a failure
        // without touching the cache file.
        if (response != null) {
            try {
                // Any exception from building the path or writing the file is logged and turned
                // into onFailed.
                String onlinePath = CQTranslationPlugin.getOnlineTranslationPath(plugin, language, cacheKey);
                FileUtils.writeFile(onlinePath, response.toString());

                // Completion is signalled only after the file write returns.
                callback.onCompleted(null);
            } catch (Exception e) {
                RuntimeController.getInstance().error("CQTranslationPlugin",
                        "An error occurred while saving translation data to the cache", e);

                callback.onFailed(null);
            }
        } else {
            RuntimeController.getInstance().reportError("CQTranslationPlugin",
                    String.format("Translations (%s) could not be downloaded", this.languageLabel)
            );

            callback.onFailed(null);
        }
    }
}
