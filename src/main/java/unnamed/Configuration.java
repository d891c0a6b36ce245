/*
 * Holds typed, persisted settings for each Component and tells registered listeners when they
 * change. A static block builds one subclass instance per component into a shared EnumMap and
 * registers each one as a listener on the single preferences file. Each instance keeps a map from
 * key to ConfigurationValue, and the typed setters go through it. A ConfigurationValue saves to
 * preferences and reports whether its value differed, and such a change marks the configuration
 * dirty and notifies listeners. The built-in "dirty" flag is itself a ConfigurationValue, so it is
 * persisted like every other setting.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collection;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Configuration
{
  /**
   * Shared registry filled once by the static block, so every caller of getComponent gets the same
   * instance for a given component.
   */
  private static final Map<Component, Configuration> componentStates = new EnumMap<>(Component.class);
  /**
   * Keyed by ConfigurationValue.getKey(); register replaces any earlier value that has the same
   * key.
   */
  protected Map<String, ConfigurationValue> settings = new HashMap<>();
  protected final Vector<ServiceListener> listeners = new Vector<>();
  protected final Object lock = new Object();
  /**
   * Configuration-wide switch: while false, the setters still store values but never mark the
   * configuration dirty.
   */
  private boolean enabled = true;
  private Component component = null;
  
  static
  {
    // Class initialization needs RuntimeController to already hold a context, because the
    // preferences lookup below runs in this same block.
    for (Component component : Component.values()) {
      switch (component)
      {
      default: 
        break;
      case ALARM: 
        componentStates.put(component, new AlarmSettings());
        break;
      case PERIPHERAL: 
        componentStates.put(component, new PeripheralSettings());
        break;
      case LOCATION: 
        componentStates.put(component, new LocationSettings());
        break;
      case STATISTIC: 
        componentStates.put(component, new StatisticSettings());
        break;
      case COMMON: 
        componentStates.put(component, new CommonSettings());
        break;
      case TRANSLATION: 
        componentStates.put(component, new TranslationSettings());
      }
    }
    // Each settings object hears the changes of the one preferences file that ConfigurationValue
    // writes; it ignores them until its first apply.
    SharedPreferences preferences = RuntimeController.getInstance().getContext().getSharedPreferences(AlarmSettings.class.getName(), Context.MODE_PRIVATE);
    // Every instance is cast to the preference listener interface, so each subclass must implement
    // it or class initialization fails with ClassCastException.
    for (Configuration configuration : componentStates.values()) {
      preferences.registerOnSharedPreferenceChangeListener((SharedPreferences.OnSharedPreferenceChangeListener) configuration);
    }
  }
  
  protected Configuration(Component component)
  {
    this.component = component;
    // Every configuration starts with a persisted "dirty" flag that defaults to false and is
    // disabled per value; isDirty and setDirty depend on this key.
    register(new ConfigurationValue(this, "dirty", Boolean.class, Boolean.FALSE, false));
  }
  
  public static Configuration getComponent(Component component)
  {
    return componentStates.get(component);
  }
  
  public static Collection<Configuration> getAllComponents()
  {
    return componentStates.values();
  }
  
  /**
   * Linear search that matches by identity or equals, with null matching only null elements;
   * saveChanged uses it to test kept keys.
   */
  private static boolean containsValue(Object[] values, Object value)
  {
    if (value == null)
    {
      for (Object element : values) {
        if (element == null) {
          return true;
        }
      }
    }
    else
    {
      for (Object element : values) {
        if ((value == element) || (value.equals(element))) {
          return true;
        }
      }
    }
    return false;
  }
  
  public Boolean isSettingEnabled(String key)
  {
    // Reports the per-value enabled flag given at registration, not the configuration-wide
    // isEnabled; an unknown key throws NullPointerException.
    return Boolean.valueOf(this.settings.get(key).isEnabled());
  }
  
  public abstract void apply(Context context);
  
  public void setBoolean(Context context, String key, Boolean value)
  {
    setBoolean(context, key, value, true);
  }
  
  /**
   * Unknown keys are only reported, not added. A known key is always stored and saved, but dirty
   * is set only when the value actually changed, markDirty is true and the configuration is
   * enabled. Example: key "x" holds 3 and is set to 5, so setValue returns true and setDirty(true)
   * saves the flag and notifies listeners. Setting 5 again changes nothing and notifies no one.
   */
  public void setBoolean(Context context, String key, Boolean value, boolean markDirty)
  {
    if (!this.settings.containsKey(key)) {
      RuntimeController.getInstance().reportError("AlarmConfiguration", key + " not found");
    } else if ((this.settings.get(key).setValue(context, value)) && (markDirty) && (isEnabled())) {
      setDirty(context, true);
    }
  }
  
  public void setInteger(Context context, String key, Integer value)
  {
    setInteger(context, key, value, true);
  }
  
  public void setInteger(Context context, String key, Integer value, boolean markDirty)
  {
    if (!this.settings.containsKey(key)) {
      RuntimeController.getInstance().reportError("AlarmConfiguration", key + " not found");
    } else if ((this.settings.get(key).setValue(context, value)) && (markDirty) && (isEnabled())) {
      setDirty(context, true);
    }
  }
  
  public void setString(Context context, String key, String value)
  {
    setString(context, key, value, true);
  }
  
  /**
   * Text is parsed by the value's own type, so a non-numeric string for an Integer key throws
   * NumberFormatException from parseAndSet.
   */
  public void setString(Context context, String key, String value, boolean markDirty)
  {
    if (!this.settings.containsKey(key)) {
      RuntimeController.getInstance().reportError("AlarmConfiguration", key + " not found");
    } else if ((this.settings.get(key).parseAndSet(context, value)) && (markDirty) && (isEnabled())) {
      setDirty(context, true);
    }
  }
  
  public void setDate(Context context, String key, Date value)
  {
    setDate(context, key, value, true);
  }
  
  public void setDate(Context context, String key, Date value, boolean markDirty)
  {
    if (!this.settings.containsKey(key)) {
      RuntimeController.getInstance().reportError("AlarmConfiguration", key + " not found");
    } else if ((this.settings.get(key).setValue(context, value)) && (markDirty) && (isEnabled())) {
      setDirty(context, true);
    }
  }
  
  public void setDirty(Context context, boolean dirty)
  {
    RuntimeController.getInstance().debug("Configuration", "setDirty: " + dirty);
    // markDirty is false here so that storing the flag does not call setDirty again.
    setBoolean(context, "dirty", Boolean.valueOf(dirty), false);
    // Clearing the flag is saved silently; only setting it notifies listeners.
    if (dirty) {
      notifyListeners();
    }
  }
  
  /**
   * Resets every setting not in keptKeys to its default and saves it; a null keptKeys resets all
   * of them, including "dirty". Listeners are notified once at the end if any reset changed a
   * value. Example: with keptKeys {"dirty"} and one setting moved off its default, that setting is
   * reset, dirty is left as it was, and listeners are notified once.
   */
  public void saveChanged(Context context, String[] keptKeys)
  {
    boolean changed = false;
    Iterator<String> iterator = this.settings.keySet().iterator();
    while (iterator.hasNext())
    {
      String key = iterator.next();
      if ((keptKeys == null) || (!containsValue(keptKeys, key)))
      {
        ConfigurationValue setting = this.settings.get(key);
        // Once true, changed stays true, so this acts as a running OR over all resets.
        if ((setting.setValue(context, setting.defaultValue)) || (changed)) {
          changed = true;
        } else {
          changed = false;
        }
      }
    }
    if (changed) {
      notifyListeners();
    }
  }
  
  public synchronized void addListener(ServiceListener listener)
  {
    // Duplicate registrations are ignored, so each listener is called at most once per
    // notification.
    synchronized (listener)
    {
      if (!this.listeners.contains(listener)) {
        this.listeners.add(listener);
      }
      return;
    }
  }
  
  protected void register(ConfigurationValue setting)
  {
    this.settings.put(setting.getKey(), setting);
  }
  
  public void setEnabled(boolean enabled)
  {
    this.enabled = enabled;
  }
  
  /**
   * Getters throw NullPointerException for an unknown key and ClassCastException if the stored
   * value has another type.
   */
  public String getString(String key)
  {
    return (String)this.settings.get(key).getValue();
  }
  
  public synchronized void removeListener(ServiceListener listener)
  {
    synchronized (listener)
    {
      if (this.listeners.contains(listener)) {
        this.listeners.remove(listener);
      }
      return;
    }
  }
  
  public boolean isEnabled()
  {
    return this.enabled;
  }
  
  public Date getDate(String key)
  {
    return (Date)this.settings.get(key).getValue();
  }
  
  public boolean isDirty()
  {
    return getBoolean("dirty").booleanValue();
  }
  
  public Integer getInteger(String key)
  {
    return (Integer)this.settings.get(key).getValue();
  }
  
  public Set<String> getKeys()
  {
    // Live key view of the settings map, not a copy.
    return this.settings.keySet();
  }
  
  public Boolean getBoolean(String key)
  {
    return (Boolean)this.settings.get(key).getValue();
  }
  
  public void notifyListeners()
  {
    Vector<ServiceListener> snapshot;
    synchronized (this.lock)
    {
      // Copied under the lock so the callbacks run over a stable list without holding the lock.
      snapshot = new Vector<>(this.listeners);
    }
    Iterator<ServiceListener> iterator = snapshot.iterator();
    while (iterator.hasNext())
    {
      ServiceListener listener = iterator.next();
      listener.onServiceChanged(this.component, this);
    }
  }
  
  public Object getValue(String key)
  {
    return this.settings.get(key).getValue();
  }
  
  /**
   * Serializes the current value of every key plus a "component" entry, written last so it
   * replaces any setting of that name. Entries whose put throws JSONException are left out without
   * notice.
   */
  public JSONObject toJson()
  {
    JSONObject json = new JSONObject();
    Iterator<String> iterator = getKeys().iterator();
    while (iterator.hasNext())
    {
      String key = iterator.next();
      Object value = getValue(key);
      try
      {
        json.put(key, value);
      }
      catch (JSONException ignored) {}
    }
    try
    {
      json.put("component", this.component);
    }
    catch (JSONException ignored) {}
    return json;
  }
  
  public boolean hasKey(String key)
  {
    return this.settings.containsKey(key);
  }
}
