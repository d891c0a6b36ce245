/*
 * Background task that stops the alarming facade, clears the plugin's state callback handler and
 * replies with success, or with the failure's message.
 */
package unnamed;

import et.cqnl.cqalert.CQAlarmingPlugin.CQAlarmingPlugin;

import org.apache.cordova.CallbackContext;

public class StopFacadeTask extends MonitoredAsyncTask {
  final CallbackContext callbackContext;
  final CQAlarmingPlugin plugin;

  public StopFacadeTask(CQAlarmingPlugin plugin, String aquisitionId,
      CallbackContext context) {
    super(aquisitionId);
    this.plugin = plugin;
    this.callbackContext = context;
  }

  @Override
  public Boolean runInBackground(Object... params) {
    super.runInBackground(params);

    try {
      // Uses the same checkState flags as StartFacadeTask.
      CQAlarmingPlugin.checkState(plugin, true, false);

      CQAlarmingPlugin.getAlarmingFacade(plugin).stopAlarmFacade();
      // Cleared only after stopAlarmFacade returns; if stopping throws, the handler stays set and
      // an error is sent.
      CQAlarmingPlugin.setStateCallbackHandler(plugin, null);
      callbackContext.success();

      return true;
    } catch (Exception ex) {
      RuntimeController.getInstance().error(CQAlarmingPlugin.getLogTag(plugin),
          "Failed stopping alarming facade", ex);
      callbackContext.error(ex.getMessage());
    }

    return false;
  }
}
