/*
 * Background task that takes a communication URL from the first argument, stores it in the alarm
 * settings and initializes the alarm controller with it.
 */
package unnamed;

import et.cqnl.cqalert.CQAlarmingPlugin.CQAlarmingPlugin;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONObject;

public class SetConfigurationTask extends MonitoredAsyncTask {
  final CallbackContext callbackContext;
  final JSONArray arguments;
  final CQAlarmingPlugin plugin;

  public SetConfigurationTask(CQAlarmingPlugin plugin,
      String acquisitionId, JSONArray arguments, CallbackContext context) {
    super(acquisitionId);
    this.plugin = plugin;
    this.arguments = arguments;
    this.callbackContext = context;
  }

  @Override
  public Boolean runInBackground(Object... args) {
    super.runInBackground(args);

    try {
      CQAlarmingPlugin.checkState(plugin, true, true);

      JSONObject configJson = arguments.getJSONObject(0);

      // getString throws when "communicationUrl" is absent, which becomes an error reply before
      // any setting changes.
      String communicationUrl = configJson.getString("communicationUrl");

      // The ALARM configuration must be an AlarmSettings instance, or the cast fails into the
      // catch.
      AlarmSettings alarmSettings = (AlarmSettings) Configuration
              .getComponent(Component.ALARM);

      alarmSettings.setUrl(CQAlarmingPlugin.getAlarmingFacade(plugin), communicationUrl);

      // Initializes with the URL read back from the settings, so the controller uses whatever
      // setUrl stored.
      CQAlarmingPlugin.getAlarmingFacade(plugin).getAlarmController().initialize(alarmSettings.getUrl());

      callbackContext.success();

      return true;
    } catch (Exception ex) {
      RuntimeController.getInstance().error(CQAlarmingPlugin.getLogTag(plugin),
          "Unhandled exception occurred during handleSetConfiguration.", ex); //$NON-NLS-1$
      callbackContext.error(ex.getMessage());
    }

    return false;
  }
}
