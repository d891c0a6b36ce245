/*
 * Keeps twenty integer statistics values, all defaulting to 0, most of them named as event
 * counters. incrementCounter bumps any of them by key, and each getter returns the boxed value for
 * its key. As in the other settings classes, apply loads every value once, and only then does a
 * shared-preference change reload them all and notify listeners.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;


public final class StatisticSettings extends Configuration implements SharedPreferences.OnSharedPreferenceChangeListener {
  /**
   * False until the first apply; gates reloads on preference changes.
   */
  private boolean initialized = false
;

  /**
   * incrementCounter takes its key as a plain string, so it must match one of these literals
   * exactly for the getters below to see the count.
   */
  public StatisticSettings() {
    super(Component.STATISTIC);
    register(new ConfigurationValue(this, "Percentage", Integer.class, Integer.valueOf(0), false));
    register(new ConfigurationValue(this, "CQ1ResetCounter", Integer.class, Integer.valueOf(0), false));
    register(new ConfigurationValue(this, "PreAlarmCounter", Integer.class, Integer.valueOf(0), false));
    register(new ConfigurationValue(this, "AlarmResetCounter", Integer.class, Integer.valueOf(0), false));
    register(new ConfigurationValue(this, "AlarmCounter", Integer.class, Integer.valueOf(0), false));
    register(new ConfigurationValue(this, "AlarmToPlatformCounter", Integer.class, Integer.valueOf(0), false));
    register(new ConfigurationValue(this, "AlarmViaSmsCounter", Integer.class, Integer.valueOf(0), false));
    register(new ConfigurationValue(this, "AlarmNotDeliveredCounter", Integer.class, Integer.valueOf(0), false));
    register(new ConfigurationValue(this, "CQ1ConnectCounter", Integer.class, Integer.valueOf(0), false));
    register(new ConfigurationValue(this, "CQ1DisconnectCounter", Integer.class, Integer.valueOf(0), false));
    register(new ConfigurationValue(this, "PairStartCounter", Integer.class, Integer.valueOf(0), false));
    register(new ConfigurationValue(this, "PairFailedCounter", Integer.class, Integer.valueOf(0), false));
    register(new ConfigurationValue(this, "SendingPreAlarmCounter", Integer.class, Integer.valueOf(0), false));
    register(new ConfigurationValue(this, "SendingPreAlarmSendAlarmCounter", Integer.class, Integer.valueOf(0), false));
    register(new ConfigurationValue(this, "SendingPreAlarmSendResetCounter", Integer.class, Integer.valueOf(0), false));
    register(new ConfigurationValue(this, "SendingAlarmCounter", Integer.class, Integer.valueOf(0), false));
    register(new ConfigurationValue(this, "SendingAlarmSendResetCounter", Integer.class, Integer.valueOf(0), false));
    register(new ConfigurationValue(this, "SendingAlarmResetCounter", Integer.class, Integer.valueOf(0), false));
    register(new ConfigurationValue(this, "SendingAlarmResetSendPreAlarmCounter", Integer.class, Integer.valueOf(0), false));
    register(new ConfigurationValue(this, "SendingAlarmResetSendPreAlarmSendAlarmCounter", Integer.class, Integer.valueOf(0), false));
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

  /**
   * Reads the current value, takes it as the base and stores base plus one with the caller's
   * context. The method is synchronized, so two calls on this object cannot interleave their read
   * and write. Examples: a stored 4 becomes 5, a stored -1 becomes 1 rather than 0, and
   * Integer.MAX_VALUE wraps to Integer.MIN_VALUE under int arithmetic.
   */
  public synchronized void incrementCounter(Context context, String key) {
    Integer current = getInteger(key);

    // A missing or -1 value counts as zero
    Integer base = (current == null || current.intValue() == -1) ? Integer.valueOf(0) : current;

    setInteger(context, key, Integer.valueOf(1 + base.intValue()));
  }

  public Integer getPercentage() {
    return getInteger("Percentage");
  }

  public Integer getCQ1ResetCounter() {
    return getInteger("CQ1ResetCounter");
  }

  public Integer getPreAlarmCounter() {
    return getInteger("PreAlarmCounter");
  }

  public Integer getAlarmResetCounter() {
    return getInteger("AlarmResetCounter");
  }

  public Integer getAlarmCounter() {
    return getInteger("AlarmCounter");
  }

  public Integer getAlarmToPlatformCounter() {
    return getInteger("AlarmToPlatformCounter");
  }

  public Integer getAlarmViaSmsCounter() {
    return getInteger("AlarmViaSmsCounter");
  }

  public Integer getAlarmNotDeliveredCounter() {
    return getInteger("AlarmNotDeliveredCounter");
  }

  public Integer getCQ1ConnectCounter() {
    return getInteger("CQ1ConnectCounter");
  }

  /**
   * Once initialized, any change reloads every counter through the RuntimeController's context and
   * then notifies listeners; the key and preferences passed in are ignored.
   */
  @Override
  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    if (!this.initialized)
      return;
    Context context = RuntimeController.getInstance().getContext();
    loadAll(context);
    notifyListeners();
  }

  public Integer getCQ1DisconnectCounter() {
    return getInteger("CQ1DisconnectCounter");
  }

  public Integer getPairStartCounter() {
    return getInteger("PairStartCounter");
  }

  public Integer getPairFailedCounter() {
    return getInteger("PairFailedCounter");
  }

  public Integer getSendingPreAlarmCounter() {
    return getInteger("SendingPreAlarmCounter");
  }

  public Integer getSendingPreAlarmSendAlarmCounter() {
    return getInteger("SendingPreAlarmSendAlarmCounter");
  }

  public Integer getSendingPreAlarmSendResetCounter() {
    return getInteger("SendingPreAlarmSendResetCounter");
  }

  public Integer getSendingAlarmCounter() {
    return getInteger("SendingAlarmCounter");
  }

  public Integer getSendingAlarmSendResetCounter() {
    return getInteger("SendingAlarmSendResetCounter");
  }

  public Integer getSendingAlarmResetCounter() {
    return getInteger("SendingAlarmResetCounter");
  }

  public Integer getSendingAlarmResetSendPreAlarmCounter() {
    return getInteger("SendingAlarmResetSendPreAlarmCounter");
  }

  public Integer getSendingAlarmResetSendPreAlarmSendAlarmCounter() {
    return getInteger("SendingAlarmResetSendPreAlarmSendAlarmCounter");
  }
}
