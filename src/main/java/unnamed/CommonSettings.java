/*
 * Holds three common settings: a logged-in flag, a Google Cloud Messaging sender id and a logging
 * flag. They are registered on the inherited Configuration and accessed through typed setters and
 * boxed getters. apply loads them once, and only after that does a shared-preference change reload
 * all three and notify listeners.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;


public final class CommonSettings extends Configuration implements SharedPreferences.OnSharedPreferenceChangeListener {
  /**
   * False until the first apply loads the values; it gates onSharedPreferenceChanged.
   */
  private boolean initialized = false;

  public CommonSettings() {
    super(Component.COMMON);
    register(new ConfigurationValue(this, "loggedIn", Boolean.class, Boolean.valueOf(false), false));
    register(new ConfigurationValue(this, "googleCloudMessagingSenderId", String.class, "", false));
    register(new ConfigurationValue(this, "logging", Boolean.class, Boolean.valueOf(false), false));
  }

  private void loadAll(Context context) {
    for (String key : this.settings.keySet()) {
      this.settings.get(key).load(context);
    }
  }

  @Override
  public void apply(Context context) {
    if (!this.initialized)
    {
      loadAll(context);
      this.initialized = true;
    }
  }

  public void setLoggedIn(Context context, Boolean loggedIn) {
    setBoolean(context, "loggedIn", loggedIn);
  }

  public void setGoogleCloudMessagingSenderId(Context context, String senderId) {
    setString(context, "googleCloudMessagingSenderId", senderId);
  }

  public void setLogging(Context context, Boolean logging) {
    setBoolean(context, "logging", logging);
  }

  public String getGoogleCloudMessagingSenderId() {
    return getString("googleCloudMessagingSenderId");
  }

  public Boolean isLoggedIn() {
    return getBoolean("loggedIn");
  }

  public Boolean isLogging() {
    return getBoolean("logging");
  }

  /**
   * Reloads through the RuntimeController's context rather than the preferences passed in,
   * whatever key changed.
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
