/*
 * Background task that stores the caller's context as the alarming plugin's callback and
 * immediately sends the current alarm state when a facade with a controller exists.
 */
package unnamed;

import et.cqnl.cqalert.CQAlarmingPlugin.CQAlarmingPlugin;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;

public class SetCallbackTask extends MonitoredAsyncTask {
  final CallbackContext callbackContext;
  final CQAlarmingPlugin plugin;

  public SetCallbackTask(CQAlarmingPlugin plugin, String acquisitionId,
                         CallbackContext context) {
    super(acquisitionId);
    this.plugin = plugin;
    this.callbackContext = context;
  }

  @Override
  public Boolean runInBackground(Object... params) {
    super.runInBackground(params);

    try {
      // Passes false for both flags, where the request, reset and alarm tasks pass true.
      CQAlarmingPlugin.checkState(plugin, false, false);

      CQAlarmingPlugin.setCallbackContext(plugin, callbackContext);

      // Both are checked because the controller is null until StartFacadeTask starts the facade.
      if (CQAlarmingPlugin.getAlarmingFacade(plugin) != null && CQAlarmingPlugin.getAlarmingFacade(plugin).getAlarmController() != null)
        CQAlarmingPlugin.getAlarmingFacade(plugin).getAlarmController().sendCurrentState(CQAlarmingPlugin.getStateCallbackHandler(plugin));
      else
        RuntimeController.getInstance().debug(CQAlarmingPlugin.getLogTag(plugin), "setCallback: can't request state because there is no alarming Facade");

      // Returns without calling success; the stored context is kept for later state messages, and
      // errors go out through sendStringResult.
      return true;
    } catch (Exception ex) {
      RuntimeController.getInstance().error(CQAlarmingPlugin.getLogTag(plugin),
              "Unhandled exception occurred during handleSetCallback.", ex);
      CQAlarmingPlugin.sendStringResult(callbackContext,
              PluginResult.Status.ERROR, ex.getMessage(), true);
    }

    return false;
  }
}
