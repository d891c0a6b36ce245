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

/**
 * Settings for one component, held in a static registry with one instance per Component value.
 */
public abstract class Configuration
{
  private static final Map<Component, Configuration> componentStates = new EnumMap(Component.class);
  protected Map<String, ConfigurationValue> settings = new HashMap();
  protected final Vector<ServiceListener> listeners = new Vector();
  protected final Object lock = new Object();
  private boolean enabled = true;
  private Component component = null;
  
  /**
   * The registry is filled once at class load. A Component without a case here has no entry, and
   * getComponent returns null for it.
   */
  static
  {
    for (Component localComponent : Component.values()) {
      switch (localComponent)
      {
      default: 
        break;
      case ALARM: 
        componentStates.put(localComponent, new AlarmSettings());
        break;
      case PERIPHERAL: 
        componentStates.put(localComponent, new PeripheralSettings());
        break;
      case LOCATION: 
        componentStates.put(localComponent, new LocationSettings());
        break;
      case STATISTIC: 
        componentStates.put(localComponent, new StatisticSettings());
        break;
      case COMMON: 
        componentStates.put(localComponent, new CommonSettings());
        break;
      case TRANSLATION: 
        componentStates.put(localComponent, new TranslationSettings());
      }
    }
    // Each settings object hears the changes of the one preferences file that ConfigurationValue
    // writes; it ignores them until its first apply.
    SharedPreferences preferences = RuntimeController.getInstance().getContext().getSharedPreferences(AlarmSettings.class.getName(), 0);
    for (Configuration configuration : componentStates.values()) {
      preferences.registerOnSharedPreferenceChangeListener((SharedPreferences.OnSharedPreferenceChangeListener) configuration);
    }
  }
  
  /**
   * Every configuration registers a disabled Boolean "dirty" setting, default false; isDirty and
   * setDirty depend on it.
   */
  protected Configuration(Component paramComponent)
  {
    this.component = paramComponent;
    ConfigurationValue localConfigurationValue = new ConfigurationValue(this, "dirty", Boolean.class, Boolean.valueOf(false), false);
    register(localConfigurationValue);
  }
  
  public static Configuration getComponent(Component paramComponent)
  {
    return (Configuration)componentStates.get(paramComponent);
  }
  
  public static Collection<Configuration> getAllComponents()
  {
    return componentStates.values();
  }
  
  /**
   * A null value matches only null entries; otherwise a match is by identity or equals.
   */
  private static boolean containsValue(Object[] paramArrayOfObject, Object paramObject)
  {
    boolean bool = true;
    if (paramObject == null)
    {
      for (Object localObject : paramArrayOfObject) {
        if (localObject == null) {
          return bool;
        }
      }
    }
    else
    {
      for (Object localObject : paramArrayOfObject) {
        if ((paramObject == localObject) || (paramObject.equals(localObject))) {
          return bool;
        }
      }
    }
    return false;
  }
  
  /**
   * The getters here do not check the key: an unknown key gets null from the map and throws
   * NullPointerException.
   */
  public Boolean isSettingEnabled(String paramString)
  {
    return Boolean.valueOf(((ConfigurationValue)this.settings.get(paramString)).isEnabled());
  }
  
  public abstract void apply(Context paramContext);
  
  public void setBoolean(Context paramContext, String paramString, Boolean paramBoolean)
  {
    setBoolean(paramContext, paramString, paramBoolean, true);
  }
  
  /**
   * An unknown key is only reported, and every type reports under the same "AlarmConfiguration"
   * tag. The value is stored even when the configuration is disabled. Dirty is set only if the
   * value changed, the flag is true and the configuration is enabled.
   */
  public void setBoolean(Context paramContext, String paramString, Boolean paramBoolean, boolean paramBoolean1)
  {
    if (!this.settings.containsKey(paramString)) {
      RuntimeController.getInstance().reportError("AlarmConfiguration", paramString + " not found");
    } else if ((((ConfigurationValue)this.settings.get(paramString)).setValue(paramContext, paramBoolean)) && (paramBoolean1) && (isEnabled())) {
      setDirty(paramContext, true);
    }
  }
  
  public void setInteger(Context paramContext, String paramString, Integer paramInteger)
  {
    setInteger(paramContext, paramString, paramInteger, true);
  }
  
  public void setInteger(Context paramContext, String paramString, Integer paramInteger, boolean paramBoolean)
  {
    if (!this.settings.containsKey(paramString)) {
      RuntimeController.getInstance().reportError("AlarmConfiguration", paramString + " not found");
    } else if ((((ConfigurationValue)this.settings.get(paramString)).setValue(paramContext, paramInteger)) && (paramBoolean) && (isEnabled())) {
      setDirty(paramContext, true);
    }
  }
  
  public void setString(Context paramContext, String paramString1, String paramString2)
  {
    setString(paramContext, paramString1, paramString2, true);
  }
  
  /**
   * Parsing follows the registered type: a non-numeric string for an Integer setting throws
   * NumberFormatException.
   */
  public void setString(Context paramContext, String paramString1, String paramString2, boolean paramBoolean)
  {
    if (!this.settings.containsKey(paramString1)) {
      RuntimeController.getInstance().reportError("AlarmConfiguration", paramString1 + " not found");
    } else if ((((ConfigurationValue)this.settings.get(paramString1)).parseAndSet(paramContext, paramString2)) && (paramBoolean) && (isEnabled())) {
      setDirty(paramContext, true);
    }
  }
  
  public void setDate(Context paramContext, String paramString, Date paramDate)
  {
    setDate(paramContext, paramString, paramDate, true);
  }
  
  public void setDate(Context paramContext, String paramString, Date paramDate, boolean paramBoolean)
  {
    if (!this.settings.containsKey(paramString)) {
      RuntimeController.getInstance().reportError("AlarmConfiguration", paramString + " not found");
    } else if ((((ConfigurationValue)this.settings.get(paramString)).setValue(paramContext, paramDate)) && (paramBoolean) && (isEnabled())) {
      setDirty(paramContext, true);
    }
  }
  
  /**
   * Passing false to setBoolean keeps it from calling setDirty again, which would recurse. Only
   * setting dirty notifies listeners; clearing it is silent.
   */
  public void setDirty(Context paramContext, boolean paramBoolean)
  {
    RuntimeController.getInstance().debug("Configuration", "setDirty: " + paramBoolean);
    setBoolean(paramContext, "dirty", Boolean.valueOf(paramBoolean), false);
    if (paramBoolean) {
      notifyListeners();
    }
  }
  
  /**
   * Resets every key not in the array to its default, or every key when the array is null,
   * including "dirty". Listeners are told once if at least one reset changed a value.
   */
  public void saveChanged(Context paramContext, String[] paramArrayOfString)
  {
    boolean bool = false;
    Iterator localIterator1 = this.settings.keySet().iterator();
    while (localIterator1.hasNext())
    {
      String str = (String)localIterator1.next();
      if ((paramArrayOfString == null) || (!containsValue(paramArrayOfString, str)))
      {
        ConfigurationValue localConfigurationValue = (ConfigurationValue)this.settings.get(str);
        // Once true, bool stays true, so this acts as a running OR over all resets.
        if ((localConfigurationValue.setValue(paramContext, localConfigurationValue.defaultValue)) || (bool)) {
          bool = true;
        } else {
          bool = false;
        }
      }
    }
    if (bool) {
      notifyListeners();
    }
  }
  
  /**
   * Adding a listener twice has no effect.
   */
  public synchronized void addListener(ServiceListener paramServiceListener)
  {
    synchronized (paramServiceListener)
    {
      if (!this.listeners.contains(paramServiceListener)) {
        this.listeners.add(paramServiceListener);
      }
      return;
    }
  }
  
  protected void register(ConfigurationValue paramConfigurationValue)
  {
    this.settings.put(paramConfigurationValue.getKey(), paramConfigurationValue);
  }
  
  public void setEnabled(boolean paramBoolean)
  {
    this.enabled = paramBoolean;
  }
  
  public String getString(String paramString)
  {
    return (String)((ConfigurationValue)this.settings.get(paramString)).getValue();
  }
  
  public synchronized void removeListener(ServiceListener paramServiceListener)
  {
    synchronized (paramServiceListener)
    {
      if (this.listeners.contains(paramServiceListener)) {
        this.listeners.remove(paramServiceListener);
      }
      return;
    }
  }
  
  public boolean isEnabled()
  {
    return this.enabled;
  }
  
  public Date getDate(String paramString)
  {
    return (Date)((ConfigurationValue)this.settings.get(paramString)).getValue();
  }
  
  public boolean isDirty()
  {
    return getBoolean("dirty").booleanValue();
  }
  
  public Integer getInteger(String paramString)
  {
    return (Integer)((ConfigurationValue)this.settings.get(paramString)).getValue();
  }
  
  public Set getKeys()
  {
    return this.settings.keySet();
  }
  
  public Boolean getBoolean(String paramString)
  {
    return (Boolean)((ConfigurationValue)this.settings.get(paramString)).getValue();
  }
  
  /**
   * Listeners run on a snapshot, so they can add or remove listeners during the callback without
   * breaking the loop.
   */
  public void notifyListeners()
  {
    Vector localVector;
    synchronized (this.lock)
    {
      localVector = new Vector(this.listeners);
    }
    Iterator localIterator = localVector.iterator();
    while (localIterator.hasNext())
    {
      ServiceListener localServiceListener = (ServiceListener)localIterator.next();
      localServiceListener.onServiceChanged(this.component, this);
    }
  }
  
  public Object getValue(String paramString)
  {
    return ((ConfigurationValue)this.settings.get(paramString)).getValue();
  }
  
  /**
   * Settings whose put fails are skipped silently, and a null value leaves its key out.
   * "component" is written last and replaces any setting of that name.
   */
  public JSONObject toJson()
  {
    JSONObject localJSONObject = new JSONObject();
    Iterator localIterator = getKeys().iterator();
    Object localObject;
    while (localIterator.hasNext())
    {
      localObject = (String)localIterator.next();
      Object localObject2 = getValue((String)localObject);
      try
      {
        localJSONObject.put((String)localObject, localObject2);
      }
      catch (JSONException localJSONException2) {}
    }
    try
    {
      localObject = localJSONObject;
      ((JSONObject)localObject).put("component", this.component);
    }
    catch (JSONException localJSONException1) {}
    return localJSONObject;
  }
  
  public boolean hasKey(String paramString)
  {
    return this.settings.containsKey(paramString);
  }
}
