package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

/**
 * A single typed setting, persisted in SharedPreferences. Its value is null until load or setValue
 * runs.
 */
public class ConfigurationValue
{
  protected Class type;
  protected String key;
  final Configuration owner;
  protected Object value;
  protected Object defaultValue;
  protected boolean enabled;
  
  public ConfigurationValue(Configuration paramConfiguration, String paramString, Class paramClass, Object paramObject, boolean paramBoolean)
  {
    this.owner = paramConfiguration;
    this.key = paramString;
    this.defaultValue = paramObject;
    this.type = paramClass;
    this.enabled = paramBoolean;
  }
  
  /**
   * Values are compared by toString, so Integer 5 and String "5" count as equal; null differs from
   * any non-null value.
   */
  private boolean valuesDiffer(Object paramObject1, Object paramObject2)
  {
    boolean bool = true;
    if ((paramObject1 == null) && (paramObject2 == null)) {
      bool = false;
    } else if ((((paramObject1 != null) || (paramObject2 == null)) && ((paramObject1 == null) || (paramObject2 != null))) && (paramObject1.toString().compareTo(paramObject2.toString()) == 0)) {
      bool = false;
    }
    return bool;
  }
  
  private SharedPreferences.Editor getPreferencesEditor(Context paramContext)
  {
    // All components share this one preferences file, so equal keys such as "dirty" share one
    // stored entry.
    return paramContext.getSharedPreferences(AlarmSettings.class.getName(), 0).edit();
  }
  
  public String getKey()
  {
    return this.key;
  }
  
  /**
   * commit() writes synchronously. A null Integer or Boolean value throws while unboxing, and
   * other types leave the file unchanged.
   */
  public void save(Context paramContext)
  {
    final SharedPreferences.Editor localEditor = getPreferencesEditor(paramContext);
    if (this.type == String.class) {
      localEditor.putString(this.key, (String)this.value);
    } else if (this.type == Integer.class) {
      localEditor.putInt(this.key, ((Integer)this.value).intValue());
    } else if (this.type == Boolean.class) {
      localEditor.putBoolean(this.key, ((Boolean)this.value).booleanValue());
    } else if (this.type == Date.class) {
      localEditor.putString(this.key, DateTools.formatDate((Date)this.value));
    }
    localEditor.commit();
  }
  
  /**
   * The value is saved even when it did not change. The result only reports whether it differed.
   */
  public boolean setValue(Context paramContext, Object paramObject)
  {
    boolean bool = valuesDiffer(paramObject, this.value);
    if (bool) {
      RuntimeController.getInstance().debug("ConfigurationValue", "Configuration value '" + this.key + "' changed: '" + this.value + "' => '" + paramObject + "'");
    }
    this.value = paramObject;
    save(paramContext);
    return bool;
  }
  
  /**
   * A type with no branch here returns false and stores nothing.
   */
  public boolean parseAndSet(Context paramContext, String paramString)
  {
    boolean bool = false;
    if (this.type == String.class) {
      bool = setValue(paramContext, this.type.cast(paramString));
    } else if (this.type == Integer.class) {
      bool = setValue(paramContext, this.type.cast(Integer.valueOf(Integer.parseInt(paramString))));
    } else if (this.type == Boolean.class) {
      bool = setValue(paramContext, this.type.cast(Boolean.valueOf(HtmlEntities.toBoolean(paramString))));
    } else if (this.type == Date.class) {
      bool = setValue(paramContext, this.type.cast(DateTools.parseDate(paramString)));
    }
    return bool;
  }
  
  public Object getValue()
  {
    return this.value;
  }
  
  /**
   * A missing key is filled with the default and written back through setValue. A present key is
   * only read, not saved again.
   */
  public void load(Context paramContext)
  {
    SharedPreferences localSharedPreferences = paramContext.getSharedPreferences(AlarmSettings.class.getName(), 0);
    if (!localSharedPreferences.contains(this.key)) {
      setValue(paramContext, this.defaultValue);
    } else if (this.type == String.class) {
      this.value = this.type.cast(localSharedPreferences.getString(this.key, (String)this.defaultValue));
    } else if (this.type == Integer.class) {
      this.value = this.type.cast(Integer.valueOf(localSharedPreferences.getInt(this.key, ((Integer)this.defaultValue).intValue())));
    } else if (this.type == Boolean.class) {
      this.value = this.type.cast(Boolean.valueOf(localSharedPreferences.getBoolean(this.key, ((Boolean)this.defaultValue).booleanValue())));
    } else if (this.type == Date.class) {
      this.value = this.type.cast(DateTools.parseDate(localSharedPreferences.getString(this.key, DateTools.formatDate((Date)this.defaultValue))));
    }
  }
  
  public boolean isEnabled()
  {
    return this.enabled;
  }
}
