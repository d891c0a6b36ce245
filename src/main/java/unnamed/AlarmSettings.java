/*
 * Holds the alarm component's settings. The constructor registers each named value with its type
 * and default on the inherited Configuration, and typed getters and setters read and write those
 * values by the same key strings. apply must run once to load every value; after that, each
 * shared-preference change reloads them all and notifies listeners. Two values are kept as JSON
 * text: contacts are written and read as an array of name/number objects, and alarm effects are
 * looked up by effect name and step index.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AlarmSettings extends Configuration implements SharedPreferences.OnSharedPreferenceChangeListener {
  /**
   * Stays false until apply has loaded every registered value. While it is false,
   * onSharedPreferenceChanged returns at once, so reloads and listener notifications start only
   * after the first apply.
   */
  private boolean initialized = false;

  /**
   * Each entry passes the key, its value type, its default and a final flag handled by
   * ConfigurationValue. Getters and setters look values up by these same literals, so renaming a
   * key here means renaming it in its accessors too.
   */
  public AlarmSettings() {
    super(Component.ALARM);
    register(new ConfigurationValue(this, "mobileAppSound", Boolean.class, Boolean.valueOf(true), false));
    register(new ConfigurationValue(this, "mobileAppVibration", Boolean.class, Boolean.valueOf(true), false));
    register(new ConfigurationValue(this, "mobileAppVisual", Boolean.class, Boolean.valueOf(true), false));
    register(new ConfigurationValue(this, "mobilePeripheralVisual", Boolean.class, Boolean.valueOf(true), false));
    register(new ConfigurationValue(this, "resetOnCallDisconnect", Boolean.class, Boolean.valueOf(true), false));
    register(new ConfigurationValue(this, "alarmReason", String.class, "CareDefault", false));
    register(new ConfigurationValue(this, "alarmReasonTranslation", String.class, "Zorgoproep", false));
    // The default is the text of an empty JSON array, so getContacts yields an empty Vector until
    // setContacts stores something.
    register(new ConfigurationValue(this, "contacts", String.class, "[]", false));
    register(new ConfigurationValue(this, "clientName", String.class, "", false));
    register(new ConfigurationValue(this, "clientPhoneNumber", String.class, "", false));
    register(new ConfigurationValue(this, "configHash", String.class, "", false));
    register(new ConfigurationValue(this, "alarmingFacadeRunning", Boolean.class, Boolean.valueOf(false), false));
    register(new ConfigurationValue(this, "url", String.class, "", true));
    register(new ConfigurationValue(this, "preAlarmTimeoutInSeconds", Integer.class, Integer.valueOf(5), true));
    register(new ConfigurationValue(this, "maxNrConnectRetries", Integer.class, Integer.valueOf(3), true));
    register(new ConfigurationValue(this, "connectTimeout", Integer.class, Integer.valueOf(90000), true));
    register(new ConfigurationValue(this, "maxNrSendMsgRetries", Integer.class, Integer.valueOf(3), true));
    register(new ConfigurationValue(this, "sendMsgTimeout", Integer.class, Integer.valueOf(9000), true));
    // Both synchronization intervals are clamped by their getters, so a stored value outside
    // 1..86400 never reaches callers.
    register(new ConfigurationValue(this, "synchronizeDeviceIntervalInSeconds", Integer.class, Integer.valueOf(300), true));
    register(new ConfigurationValue(this, "synchronizeDeviceIntervalInSecondsDuringAlarm", Integer.class, Integer.valueOf(30), true));
    register(new ConfigurationValue(this, "cqAlertBatteryLowLevelPercentage", Integer.class, Integer.valueOf(25), true));
    register(new ConfigurationValue(this, "cqAlertBatteryNearlyEmptyPercentage", Integer.class, Integer.valueOf(10), true));
    register(new ConfigurationValue(this, "cq1BatteryLowLevelPercentage", Integer.class, Integer.valueOf(25), true));
    register(new ConfigurationValue(this, "cq1BatteryNearlyEmptyPercentage", Integer.class, Integer.valueOf(10), true));
    // Each effect name maps either to an array of steps that carry an index or to a single object;
    // findEffectByIndex handles both shapes.
    register(new ConfigurationValue(this, "alarmingEffectsConfig", String.class, "{CQ1_ALARM_PRESS:{light:1},CQ1_RESET_PRESS:{light:1},PRE_ALARM:[{index:0,sound:1,light:1,vibrate:100},{index:1,sound:1,goto:1 },],DELIVERING_ALARM:[{index:0,sound:2,light:1,vibrate:500},{index:10,sound:1},{index:19,goto:10}],ALARM:[{index:0,light:1,vibrate:1000},{index:1,sound:2},{index:10,sound:1},{index:19,goto:10}],PRE_ALARM_RESET:{sound:3},ALARM_RESET:{sound:3},ALARM_REJECTED:{index:0,sound:4},ALARM_NOT_DELIVERED:[{index:0,sound:4}]}", true));
    register(new ConfigurationValue(this, "alarmTimeToLiveInSeconds", Integer.class, Integer.valueOf(3600), true));
  }

  /**
   * Builds one {name, mobilePhoneNumber} object per contact, in Vector order; every element must
   * be a ContactEntry or the loop's cast fails. On a JSONException the trace is printed and the
   * text of the objects added so far is returned, and an empty Vector gives "[]".
   */
  private String contactsToJson(Vector contacts) {
    JSONArray array = new JSONArray();
    try {
      for (ContactEntry contact : (Vector<ContactEntry>) contacts) {
        JSONObject object = new JSONObject();
        object.put("name", contact.getName());
        object.put("mobilePhoneNumber", contact.getMobilePhoneNumber());
        array.put(object);
      }
    }
    catch (JSONException e) {
      e.printStackTrace();
    }
    return array.toString();
  }

  /**
   * Calls load on every registered value with the given context; apply and
   * onSharedPreferenceChanged both use it to refresh all values at once.
   */
  private void loadAll(Context context) {
    for (String key : settings.keySet()) {
      settings.get(key).load(context);
    }
  }

  /**
   * Reads back what contactsToJson writes: each element must be an object with string name and
   * mobilePhoneNumber. The catch sits outside the loop, so the first bad element ends parsing and
   * the contacts read so far are returned. For example, an array whose second element lacks "name"
   * yields a one-entry Vector, and text that is not a JSON array yields an empty one.
   */
  private Vector parseContacts(String contacts) {
    Vector result = new Vector();
    try {
      JSONArray array = new JSONArray(contacts);
      int i = 0;
      while (true) {
        if (i >= array.length()) {
          break;
        }
        JSONObject jsonObject = array.getJSONObject(i);
        result.add(new ContactEntry(jsonObject.getString("name"), 
                jsonObject.getString("mobilePhoneNumber")));
        i++;
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return result;
  }

  public String getClientName()
  {
    return getString("clientName");
  }

  public String getClientPhoneNumber() {
    return getString("clientPhoneNumber");
  }

  public Integer getAlarmTimeToLiveInSeconds() {
    return getInteger("alarmTimeToLiveInSeconds");
  }

  public Boolean isAlarmingFacadeRunning() {
    return getBoolean("alarmingFacadeRunning");
  }

  /**
   * Parses the effects configuration on every call, then returns the first step of an array effect
   * whose index equals the argument, or null when none matches. With the defaults, PRE_ALARM with
   * index 1 returns {index:1,sound:1,goto:1}, and ALARM with index 5 returns null.
   */
  public JSONObject findEffectByIndex(String effect, int index)
  {
    try {
      JSONObject config = new JSONObject(getString("alarmingEffectsConfig"));
      if ((config != null) && (config.has(effect)))
        try {
          // getJSONArray throws when the effect is a single object, and the catch then returns
          // that object whatever index was asked for, so PRE_ALARM_RESET gives {sound:3} for any
          // index. A step that is not an object also lands there; the fallback then fails on the
          // array, and the outer catch prints it and returns null.
          JSONArray steps = config.getJSONArray(effect);
          for (int i = 0; i < steps.length(); i++)
          {
            JSONObject step = steps.getJSONObject(i);
            // Steps without an index key are skipped rather than failing the lookup.
            if ((step != null) && (step.has("index")) && (index == step.getInt("index")))
              return step;
          }
        } catch (JSONException e) {
          // Falls back to reading the effect as a single object
          return config.getJSONObject(effect);
        }
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return null;
  }

  /**
   * Only the first call loads; later calls return without reloading, and refreshing from then on
   * is left to onSharedPreferenceChanged.
   */
  @Override
  public void apply(Context context) {
      if (!initialized) {
        loadAll(context);
        this.initialized = true;
      }
  }
  public void setAlarmingFacadeRunning(Context context, Boolean running) {
    setBoolean(context, "alarmingFacadeRunning", running);
  }

  public void setUrl(Context context, String url) {
    setString(context, "url", url);
  }

  /**
   * Stores the contacts as JSON text built by contactsToJson. getContacts parses that text into a
   * new Vector each time, so a returned Vector is never the stored value itself.
   */
  public void setContacts(Context context, Vector contacts) {
    setString(context, "contacts", contactsToJson(contacts));
  }

  public void setAlarmReason(Context context, String alarmReason) {
    setString(context, "alarmReason", alarmReason);
  }

  public void setMobileAppSound(Context context, boolean enable) {
    setBoolean(context, "mobileAppSound", Boolean.valueOf(enable));
  }

  public void setAlarmReasonTranslation(Context context, String translation) {
    setString(context, "alarmReasonTranslation", translation);
  }

  public void setResetOnCallDisconnect(Context context, boolean reset) {
    setBoolean(context, "resetOnCallDisconnect", Boolean.valueOf(reset));
  }

  public void setConfigHash(Context context, String configHash) {
    setString(context, "configHash", configHash);
  }

  public void setMobileAppVibration(Context context, boolean enable) {
    setBoolean(context, "mobileAppVibration", Boolean.valueOf(enable));
  }

  public void setClientName(Context context, String name) {
    setString(context, "clientName", name);
  }

  public void setMobileAppVisual(Context context, boolean enable) {
    setBoolean(context, "mobileAppVisual", Boolean.valueOf(enable));
  }

  public void setClientPhoneNumber(Context context, String number) {
    setString(context, "clientPhoneNumber", number);
  }

  public void setMobilePeripheralVisual(Context context, boolean enable) {
      setBoolean(context, "mobilePeripheralVisual", Boolean.valueOf(enable));
  }

  public String getUrl() {
    return getString("url");
  }

  public int getPreAlarmTimeoutInSeconds() {
    return getInteger("preAlarmTimeoutInSeconds").intValue();
  }

  /**
   * Asks for step 0 of an array effect, or gets the whole object for single-object effects such as
   * ALARM_RESET.
   */
  public JSONObject getAlarmingEffect(String effect) {
    return findEffectByIndex(effect, 0);
  }

  public int getMaxNrConnectRetries() {
    return getInteger("maxNrConnectRetries").intValue();
  }

  public int getConnectTimeout() {
    return getInteger("connectTimeout").intValue();
  }

  public int getMaxNrSendMsgRetries() {
    return getInteger("maxNrSendMsgRetries").intValue();
  }

  public int getSendMsgTimeout() {
    return getInteger("sendMsgTimeout").intValue();
  }

  public boolean isMobileAppSound() {
    return getBoolean("mobileAppSound").booleanValue();
  }

  public boolean isResetOnCallDisconnect() {
    return getBoolean("resetOnCallDisconnect").booleanValue();
  }

  public boolean isMobileAppVibration() {
    return getBoolean("mobileAppVibration").booleanValue();
  }

  /**
   * Ignores which key changed and which preferences object fired. Once initialized, it reloads
   * every value through the RuntimeController's context and then notifies listeners. Changes
   * arriving before the first apply trigger nothing.
   */
  @Override
  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    if (!this.initialized)
      return;
    Context context = RuntimeController.getInstance().getContext();
    loadAll(context);
    notifyListeners();
  }

  public boolean isMobilePeripheralVisual() {
    return getBoolean("mobilePeripheralVisual").booleanValue();
  }

  public AlarmReason getAlarmReason() {
    return AlarmReason.fromString(getString("alarmReason"));
  }

  public String getAlarmReasonTranslation() {
    return getString("alarmReasonTranslation");
  }

  public String getConfigHash() {
    return getString("configHash");
  }

  /**
   * Clamps to 1..86400: a stored 0 or negative value gives 1, 100000 gives 86400, and the default
   * 300 passes through unchanged.
   */
  public int getSynchronizeDeviceIntervalInSeconds() {
    return Math.max(Math.min(getInteger("synchronizeDeviceIntervalInSeconds").intValue(), 86400), 1);
  }

  /**
   * Same clamp as above; the default 30 lies inside the range and is returned as is.
   */
  public int getSynchronizeDeviceIntervalInSecondsDuringAlarm() {
    return Math.max(Math.min(getInteger("synchronizeDeviceIntervalInSecondsDuringAlarm").intValue(), 86400), 1);
  }

  public int getCqAlertBatteryLowLevelPercentage() {
    return getInteger("cqAlertBatteryLowLevelPercentage").intValue();
  }

  public int getCqAlertBatteryNearlyEmptyPercentage() {
    return getInteger("cqAlertBatteryNearlyEmptyPercentage").intValue();
  }

  public int getCq1BatteryLowLevelPercentage() {
    return getInteger("cq1BatteryLowLevelPercentage").intValue();
  }

  public int getCq1BatteryNearlyEmptyPercentage() {
    return getInteger("cq1BatteryNearlyEmptyPercentage").intValue();
  }

  public Vector getContacts() {
    return parseContacts(getString("contacts"));

  }
}
