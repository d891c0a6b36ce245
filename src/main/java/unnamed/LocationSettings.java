/*
 * Holds location-update settings such as timeouts, intervals, minimum distance and provider
 * choice, plus a LocationStatus value that follows which system location providers are enabled.
 * Construction registers the values, then subscribes to provider-change broadcasts and computes
 * the status at once. applySettings copies values in from a JSON object, and apply loads
 * everything once. After that, each shared-preference change reloads all values and notifies
 * listeners, and getLocationStatus turns the stored name back into a LocationAccuracy.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.LocationManager;


import org.json.JSONException;
import org.json.JSONObject;

public final class LocationSettings extends Configuration implements SharedPreferences.OnSharedPreferenceChangeListener {
  /**
   * False until the first apply; while false, preference changes are ignored.
   */
  private boolean initialized = false;

  public LocationSettings() {
    super(Component.LOCATION);
    register(new ConfigurationValue(this, "LocationUpdatesEnabled", Boolean.class, Boolean.valueOf(false), false));
    register(new ConfigurationValue(this, "LocationGpsTimeout", Integer.class, Integer.valueOf(30), false));
    register(new ConfigurationValue(this, "LocationNetworkTimeout", Integer.class, Integer.valueOf(120), false));
    register(new ConfigurationValue(this, "LocationInitialNetworkTimeout", Integer.class, Integer.valueOf(5), false));
    register(new ConfigurationValue(this, "LocationActiveTime", Integer.class, Integer.valueOf(1200), false));
    register(new ConfigurationValue(this, "LocationExpireTime", Integer.class, Integer.valueOf(3600), false));
    register(new ConfigurationValue(this, "LocationUseGpsProvider", Boolean.class, Boolean.valueOf(true), false));
    register(new ConfigurationValue(this, "LocationMinDistance", Integer.class, Integer.valueOf(30), false));
    register(new ConfigurationValue(this, "LocationMinInterval", Integer.class, Integer.valueOf(150), false));
    register(new ConfigurationValue(this, "LocationMaxInterval", Integer.class, Integer.valueOf(900), false));
    register(new ConfigurationValue(this, "LocationAlarmMinInterval", Integer.class, Integer.valueOf(60), false));
    register(new ConfigurationValue(this, "LocationAlarmMaxInterval", Integer.class, Integer.valueOf(360), false));
    // Stored as the enum constant's name, which getLocationStatus parses back with valueOf;
    // renaming a LocationAccuracy constant makes earlier stored names fail to parse.
    register(new ConfigurationValue(this, "LocationStatus", String.class, LocationAccuracy.Off.toString(), false));
    // Runs after every value, LocationStatus included, is registered, because it writes the status
    // immediately. It also uses the RuntimeController's context, so that context must exist before
    // this constructor runs.
    registerProviderReceiver();
  }

  private void loadAll(Context context) {
    for (String key : this.settings.keySet()) {
      this.settings.get(key).load(context);
    }
  }

  // Stores the accuracy derived from which location providers are enabled
  void updateLocationStatus(Context context) {
    LocationManager locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
    LocationAccuracy accuracy;

    // Both providers give HighAccuracy, exactly one gives LowAccuracy, and neither gives Off; for
    // example, gps off with network on is LowAccuracy.
    if (locationManager.isProviderEnabled("gps"))
      accuracy = locationManager.isProviderEnabled("network") ? LocationAccuracy.HighAccuracy : LocationAccuracy.LowAccuracy;
    else
      accuracy = locationManager.isProviderEnabled("network") ? LocationAccuracy.LowAccuracy : LocationAccuracy.Off;

    setString(context, "LocationStatus", accuracy.toString());
  }

  private void registerProviderReceiver() {
    Context context = RuntimeController.getInstance().getContext();
    new Intent("android.location.PROVIDERS_CHANGED");
    // Each PROVIDERS_CHANGED broadcast reaches a LocationReceiver that calls updateLocationStatus;
    // the call right after covers the provider state before any broadcast arrives.
    IntentFilter intentFilter = new IntentFilter("android.location.PROVIDERS_CHANGED");
    context.registerReceiver(new LocationReceiver(this), intentFilter);
    updateLocationStatus(context);
  }

  @Override
  public void apply(Context context) {
    if (!this.initialized)
    {
      loadAll(context);
      this.initialized = true;
    }
  }

  /**
   * A null object changes nothing. LocationUpdatesEnabled is required: if it is missing or
   * unreadable as a boolean, getBoolean throws, the empty catch swallows it, and no other key is
   * applied. Other keys are written only when present, in this order, and an exception stops the
   * rest. So {LocationUpdatesEnabled:true, LocationGpsTimeout:"x", LocationMinDistance:50} stores
   * the flag, fails on the timeout and never writes the distance.
   */
  public void applySettings(Context context, JSONObject json) {
    if (json == null)
            return;

    try {
        setBoolean(context, "LocationUpdatesEnabled", Boolean.valueOf(json.getBoolean("LocationUpdatesEnabled")));
        if (json.has("LocationGpsTimeout"))
            setInteger(context, "LocationGpsTimeout", Integer.valueOf(json.getInt("LocationGpsTimeout")));
        if (json.has("LocationNetworkTimeout"))
            setInteger(context, "LocationNetworkTimeout", Integer.valueOf(json.getInt("LocationNetworkTimeout")));
        if (json.has("LocationInitialNetworkTimeout"))
            setInteger(context, "LocationInitialNetworkTimeout", Integer.valueOf(json.getInt("LocationInitialNetworkTimeout")));
        if (json.has("LocationActiveTime"))
            setInteger(context, "LocationActiveTime", Integer.valueOf(json.getInt("LocationActiveTime")));
        if (json.has("LocationExpireTime"))
            setInteger(context, "LocationExpireTime", Integer.valueOf(json.getInt("LocationExpireTime")));
        if (json.has("LocationUseGpsProvider"))
            setBoolean(context, "LocationUseGpsProvider", Boolean.valueOf(json.getBoolean("LocationUseGpsProvider")));
        if (json.has("LocationMinDistance"))
            setInteger(context, "LocationMinDistance", Integer.valueOf(json.getInt("LocationMinDistance")));
        if (json.has("LocationMinInterval"))
            setInteger(context, "LocationMinInterval", Integer.valueOf(json.getInt("LocationMinInterval")));
        if (json.has("LocationMaxInterval"))
            setInteger(context, "LocationMaxInterval", Integer.valueOf(json.getInt("LocationMaxInterval")));
        if (json.has("LocationAlarmMinInterval"))
            setInteger(context, "LocationAlarmMinInterval", Integer.valueOf(json.getInt("LocationAlarmMinInterval")));
        // Same present-only rule as the keys above, written as an early return.
        if (!json.has("LocationAlarmMaxInterval"))
            return;

        setInteger(context, "LocationAlarmMaxInterval", Integer.valueOf(json.getInt("LocationAlarmMaxInterval")));
    }
    catch (JSONException e)
    {
    }
  }

  public boolean isLocationUpdatesEnabled() {
    return getBoolean("LocationUpdatesEnabled").booleanValue();
  }

  public int getLocationGpsTimeout() {
    return getInteger("LocationGpsTimeout").intValue();
  }

  public int getLocationInitialNetworkTimeout() {
    return getInteger("LocationInitialNetworkTimeout").intValue();
  }

  public int getLocationNetworkTimeout() {
    return getInteger("LocationNetworkTimeout").intValue();
  }

  public boolean isLocationUseGpsProvider() {
    return getBoolean("LocationUseGpsProvider").booleanValue();
  }

  public int getLocationMinDistance() {
    return getInteger("LocationMinDistance").intValue();
  }

  public int getLocationMinInterval() {
    return getInteger("LocationMinInterval").intValue();
  }

  public int getLocationMaxInterval() {
    return getInteger("LocationMaxInterval").intValue();
  }

  public int getLocationAlarmMinInterval() {
    return getInteger("LocationAlarmMinInterval").intValue();
  }

  /**
   * Ignores the key and preferences passed in; once initialized, it reloads every value through
   * the RuntimeController's context and notifies listeners.
   */
  @Override
  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    if (!this.initialized)
      return;
    Context context = RuntimeController.getInstance().getContext();
    loadAll(context);
    notifyListeners();
  }

  public int getLocationAlarmMaxInterval() {
    return getInteger("LocationAlarmMaxInterval").intValue();
  }

  /**
   * valueOf throws IllegalArgumentException if the stored text is not a constant name; names
   * written by updateLocationStatus and the "Off" default parse.
   */
  public LocationAccuracy getLocationStatus() {
    return LocationAccuracy.valueOf(getString("LocationStatus"));
  }
}
