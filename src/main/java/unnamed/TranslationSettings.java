/*
 * Holds the translation language code, defaulting to "en", and a last-modified Date whose
 * registered default is null. The setters take no context and use the RuntimeController's instead,
 * so that context must be available when they are called. apply loads both values once, and
 * afterwards shared-preference changes reload them and notify listeners.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

public final class TranslationSettings extends Configuration implements SharedPreferences.OnSharedPreferenceChangeListener {
  private boolean initialized = false;

  public TranslationSettings() {
    super(Component.TRANSLATION);
    register(new ConfigurationValue(this, "TranslationLanguageCode", String.class, "en", false));
    // With a null default, readers of the last-modified date must handle there being none.
    register(new ConfigurationValue(this, "TranslationLastModified", Date.class, null, false));
  }

  private void loadAll(Context context) {
      for (String key : settings.keySet()) {
          settings.get(key).load(context);
      }
  }

  @Override
  public void apply(Context context) {
      if (!initialized) {
          loadAll(context);
          initialized = true;
      }
  }

  public void setTranslationLastModified(Date date) {
    setDate(RuntimeController.getInstance().getContext(), "TranslationLastModified", date);
  }

  public Date getTranslationLastModified() {
    return getDate("TranslationLastModified");
  }

  public String getTranslationLanguageCode() {
    return getString("TranslationLanguageCode");
  }

  public void setTranslationLanguageCode(String languageCode) {
    setString(RuntimeController.getInstance().getContext(), "TranslationLanguageCode", languageCode);
  }

  /**
   * Reloads both values through the RuntimeController's context on any change once initialized.
   */
  @Override
  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    if (!this.initialized)
      return;
    Context context = RuntimeController.getInstance().getContext();
    loadAll(context);
    notifyListeners();
  }
}
