/*
 * Background task that registers the caller's callback with the configuration plugin and
 * subscribes the plugin to the alarm, peripheral, location and statistic configurations. It
 * notifies each configuration right away, so the current values go out without waiting for a
 * change.
 */
package unnamed;

import et.cqnl.cqalert.CQConfigurationPlugin.CQConfigurationPlugin;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;

public class SetCallbackAllTask extends MonitoredAsyncTask {
  final CallbackContext callbackContext;
  final CQConfigurationPlugin plugin;

  public SetCallbackAllTask(CQConfigurationPlugin plugin, String acquisitionId, CallbackContext context) {
    super(acquisitionId);
    this.plugin = plugin;
    this.callbackContext = context;
  }

  @Override
  public Boolean runInBackground(Object... params) {
    super.runInBackground(params);

    try {
      // Stored before any listener is added or notified, so the plugin already holds this context
      // when notifications reach it.
      CQConfigurationPlugin.setCallbackContext(plugin, callbackContext);

      Configuration alarm = Configuration.getComponent(Component.ALARM);
      Configuration battery = Configuration.getComponent(Component.PERIPHERAL);
      Configuration location = Configuration.getComponent(Component.LOCATION);
      Configuration statistic = Configuration.getComponent(Component.STATISTIC);

      alarm.addListener(plugin);
      alarm.notifyListeners();
      battery.addListener(plugin);
      battery.notifyListeners();
      location.addListener(plugin);
      location.notifyListeners();
      statistic.addListener(plugin);
      statistic.notifyListeners();

      // No success reply is sent on this path; only the error path answers the context directly.
      return true;
    } catch (Exception ex) {
      RuntimeController.getInstance().error(CQConfigurationPlugin.getLogTag(plugin),
              "Unhandled exception occurred during handleSetCallback.", ex);

      CQConfigurationPlugin.sendResult(callbackContext,
              PluginResult.Status.ERROR, ex.getMessage(), true);
    }

    return false;
  }
}
