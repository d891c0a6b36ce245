/*
 * Wraps one typed setting, holding its key, current value, default value and per-value enabled
 * flag, and persists it. Every value of every component is read from and written to one
 * preferences file named after AlarmSettings, keyed only by the setting key, so keys must be
 * unique across components. String, Integer, Boolean and Date are supported, and Dates are stored
 * as text through DateTools.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

public class ConfigurationValue
{
  protected Class type;
  protected String key;
  final Configuration owner;
  protected Object value;
  protected Object defaultValue;
  protected boolean enabled;
  
  public ConfigurationValue(Configuration owner, String key, Class type, Object defaultValue, boolean enabled)
  {
    this.owner = owner;
    this.key = key;
    this.defaultValue = defaultValue;
    this.type = type;
    this.enabled = enabled;
  }
  
  /**
   * Values are equal when both are null, or both are non-null with identical toString text, so
   * Integer 5 and String "5" count as equal. Exactly one null counts as different.
   */
  private boolean valuesDiffer(Object first, Object second)
  {
    boolean differ = true;
    if ((first == null) && (second == null)) {
      differ = false;
    } else if ((((first != null) || (second == null)) && ((first == null) || (second != null))) && (first.toString().compareTo(second.toString()) == 0)) {
      differ = false;
    }
    return differ;
  }
  
  private SharedPreferences.Editor getPreferencesEditor(Context context)
  {
    return context.getSharedPreferences(AlarmSettings.class.getName(), Context.MODE_PRIVATE).edit();
  }
  
  public String getKey()
  {
    return this.key;
  }
  
  /**
   * A type outside the four handled ones writes nothing but still commits. A null Integer or
   * Boolean value throws NullPointerException on unboxing. commit writes synchronously, and its
   * result is ignored.
   */
  public void save(Context context)
  {
    SharedPreferences.Editor editor = getPreferencesEditor(context);
    if (this.type == String.class) {
      editor.putString(this.key, (String)this.value);
    } else if (this.type == Integer.class) {
      editor.putInt(this.key, ((Integer)this.value).intValue());
    } else if (this.type == Boolean.class) {
      editor.putBoolean(this.key, ((Boolean)this.value).booleanValue());
    } else if (this.type == Date.class) {
      editor.putString(this.key, DateTools.formatDate((Date)this.value));
    }
    editor.commit();
  }
  
  /**
   * Always stores and saves, even when the value is unchanged; the return value only tells callers
   * whether to mark the configuration dirty.
   */
  public boolean setValue(Context context, Object value)
  {
    boolean changed = valuesDiffer(value, this.value);
    if (changed) {
      RuntimeController.getInstance().debug("ConfigurationValue", "Configuration value '" + this.key + "' changed: '" + this.value + "' => '" + value + "'");
    }
    this.value = value;
    save(context);
    return changed;
  }
  
  /**
   * Returns false without storing anything when the type is unsupported.
   */
  public boolean parseAndSet(Context context, String text)
  {
    boolean changed = false;
    if (this.type == String.class) {
      changed = setValue(context, this.type.cast(text));
    } else if (this.type == Integer.class) {
      changed = setValue(context, this.type.cast(Integer.valueOf(Integer.parseInt(text))));
    } else if (this.type == Boolean.class) {
      changed = setValue(context, this.type.cast(Boolean.valueOf(HtmlEntities.toBoolean(text))));
    } else if (this.type == Date.class) {
      changed = setValue(context, this.type.cast(DateTools.parseDate(text)));
    }
    return changed;
  }
  
  public Object getValue()
  {
    return this.value;
  }
  
  /**
   * A missing key is filled with the default and written back, so the next load finds it. A
   * present key is read into value directly, without saving or reporting a change.
   */
  public void load(Context context)
  {
    SharedPreferences preferences = context.getSharedPreferences(AlarmSettings.class.getName(), Context.MODE_PRIVATE);
    if (!preferences.contains(this.key)) {
      setValue(context, this.defaultValue);
    } else if (this.type == String.class) {
      this.value = this.type.cast(preferences.getString(this.key, (String)this.defaultValue));
    } else if (this.type == Integer.class) {
      this.value = this.type.cast(Integer.valueOf(preferences.getInt(this.key, ((Integer)this.defaultValue).intValue())));
    } else if (this.type == Boolean.class) {
      this.value = this.type.cast(Boolean.valueOf(preferences.getBoolean(this.key, ((Boolean)this.defaultValue).booleanValue())));
    } else if (this.type == Date.class) {
      this.value = this.type.cast(DateTools.parseDate(preferences.getString(this.key, DateTools.formatDate((Date)this.defaultValue))));
    }
  }
  
  public boolean isEnabled()
  {
    return this.enabled;
  }
}
