/*
 * Turns alarm facade callbacks into state messages for the script side. Each callback wraps a
 * state name in an AlarmStateJson and emits it through the callback context stored on the plugin.
 * Nothing is built or sent while no context is stored. A JSONException is only logged, so the
 * message is dropped and the script side is not told.
 */
package unnamed;

import android.util.Log;

import et.cqnl.cqalert.CQAlarmingPlugin.CQAlarmingPlugin;

import java.util.Date;

import org.apache.cordova.PluginResult;
import org.json.JSONException;

public final class AlarmStateListener implements AlarmFacadeListener {
  final CQAlarmingPlugin plugin;

  public AlarmStateListener(CQAlarmingPlugin pluginListener) {
    this.plugin = pluginListener;
  }
  /**
   * Logs the outgoing JSON at debug level, then sends it as an OK result on the plugin's callback
   * context, which is read again on each call.
   */
  private void emitStateChange(AlarmStateJson json) {
    RuntimeController.getInstance().debug(CQAlarmingPlugin.getLogTag(plugin),
        String.format("Signal state change: %s", json.toString()));

    CQAlarmingPlugin.sendJsonResult(CQAlarmingPlugin.getCallbackContext(plugin), PluginResult.Status.OK, json, true);
  }

  @Override
  public void onAlarmDelivering() {
    // Skips building JSON when no script callback is registered; SetCallbackTask is what stores a
    // context on the plugin.
    if (CQAlarmingPlugin.getCallbackContext(plugin) != null) {
      try {
        emitStateChange(new AlarmStateJson(plugin, "AlarmDelivering"));
      } catch (JSONException e) {
        Log.e(CQAlarmingPlugin.getLogTag(plugin), "JSON exception");
      }
    }
  }

  @Override
  public void onNoAlarm(AlarmNotice reason) {
    if (CQAlarmingPlugin.getCallbackContext(plugin) != null) {
      try {
        emitStateChange(new AlarmStateJson(plugin, "NoAlarm", reason));
      } catch (JSONException e) {
        Log.e(CQAlarmingPlugin.getLogTag(plugin), "JSON exception");
      }
    }
  }

  @Override
  public void onPreAlarm(Date requestTimestamp, Date activationTimestamp) {
    if (CQAlarmingPlugin.getCallbackContext(plugin) != null) {
      try {
        // The pending state carries the request and activation times, both formatted by
        // AlarmStateJson.
        emitStateChange(new AlarmStateJson(plugin, "AlarmPending",
                requestTimestamp, activationTimestamp));
      } catch (JSONException e) {
        Log.e(CQAlarmingPlugin.getLogTag(plugin), "JSON exception");
      }
    }
  }

  @Override
  public void onAlarm() {
    if (CQAlarmingPlugin.getCallbackContext(plugin) != null) {
      try {
        emitStateChange(new AlarmStateJson(plugin, "Alarm"));
      } catch (JSONException e) {
        Log.e(CQAlarmingPlugin.getLogTag(plugin), "JSON exception");
      }
    }
  }

  @Override
  public void onConfigurationMissing() {
    if (CQAlarmingPlugin.getCallbackContext(plugin) != null ) {
      try {
        // This state name is upper case, unlike the others, so receivers must match it exactly.
        emitStateChange(new AlarmStateJson(plugin, "NO_CONFIGURATION"));
      } catch (JSONException e) {
        Log.e(CQAlarmingPlugin.getLogTag(plugin), "JSON exception");
      }
    }
  }
}
