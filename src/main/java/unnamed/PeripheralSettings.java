/*
 * Holds the peripheral's Bluetooth address, its bluetoothPnsnNumber value and a flag for
 * connection-state notifications, registered on the inherited Configuration. The two strings have
 * setters and getters, while the flag is only read. apply must run once to load them, and
 * afterwards every shared-preference change reloads all three and notifies listeners.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;


public final class PeripheralSettings extends Configuration implements SharedPreferences.OnSharedPreferenceChangeListener {
  /**
   * False until the first apply; while false, onSharedPreferenceChanged does nothing.
   */
  private boolean initialized = false;

  public PeripheralSettings() {
    super(Component.PERIPHERAL);
    register(new ConfigurationValue(this, "bluetoothAddress", String.class, "", false));
    register(new ConfigurationValue(this, "bluetoothPnsnNumber", String.class, "", false));
    register(new ConfigurationValue(this, "notifyPeripheralConnectionStateChange", Boolean.class, Boolean.valueOf(false), true));
  }

  private void loadAll(Context context) {
    for (String key : this.settings.keySet()) {
      this.settings.get(key).load(context);
    }
  }

  @Override
  public void apply(Context context) {
    if (!this.initialized) {
        loadAll(context);
        this.initialized = true;
    }
  }

  public void setBluetoothAddress(Context context, String address) {
    setString(context, "bluetoothAddress", address);
  }

  public void setBluetoothPnsnNumber(Context context, String pnsnNumber) {
    setString(context, "bluetoothPnsnNumber", pnsnNumber);
  }

  public String getBluetoothPnsnNumber() {
    return getString("bluetoothPnsnNumber");
  }

  public String getBluetoothAddress() {
    return getString("bluetoothAddress");
  }

  public boolean isNotifyPeripheralConnectionStateChange() {
    return getBoolean("notifyPeripheralConnectionStateChange").booleanValue();
  }

  /**
   * Reloads every value through the RuntimeController's context, not the preferences passed in,
   * and ignores which key changed.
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
