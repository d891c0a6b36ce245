/*
 * Adapts item callbacks to success and failure. On completion it reloads the online translations,
 * stores their last-modified date in the translation service, and then signals completion to the
 * wrapped callback; on failure it passes the failure on. A null wrapped callback is allowed.
 */
package unnamed;

import et.cqnl.mobile.CQTranslationPlugin.CQTranslationPlugin;

import java.util.Map;

public class TranslationDateCheckCallback implements ItemListener {
    final CQTranslationPlugin plugin;
    final ItemListener callback;


    public TranslationDateCheckCallback(CQTranslationPlugin plugin, ItemListener callback) {
        this.plugin = plugin;
        this.callback = callback;
    }

    @Override
    public void onFailed(Object v) {
        // The cast to Void succeeds only for null, because Void has no instances.
        this.onFailure((Void) v);
    }

    public void onSuccess(Void unused) {

        Map<String, String> map = CQTranslationPlugin.parseTranslations(plugin, CQTranslationPlugin.loadOnlineTranslations(plugin));

        // The date comes from the __LastModifiedDateTime entry of the parsed translations.
        CQTranslationPlugin.getTranslationService(plugin)
                .setTranslationLastModified(DateTools.parseDate(map.get("__LastModifiedDateTime")));

        if (this.callback != null) {
            this.callback.onCompleted(null);
        }
    }

    @Override
    public void onCompleted(Object v) {
        this.onSuccess((Void) v);
    }

    public void onFailure(Void unused) {
        if (this.callback != null) {
            this.callback.onFailed(null);
        }
    }
}
