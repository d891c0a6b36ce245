/*
 * Background task that asks the alarm controller to push its current state to the plugin's state
 * callback handler, then acknowledges the request.
 */
package unnamed;

import et.cqnl.cqalert.CQAlarmingPlugin.CQAlarmingPlugin;

import org.apache.cordova.CallbackContext;

public class HandleRequestStateTask extends
    MonitoredAsyncTask {
  final CallbackContext callbackContext;
  final CQAlarmingPlugin plugin;

  public HandleRequestStateTask(CQAlarmingPlugin plugin, String aquisitionId,
      CallbackContext context) {
    super(aquisitionId);
    this.plugin = plugin;
    this.callbackContext = context;
  }

  @Override
  public Boolean runInBackground(Object... params) {
    super.runInBackground(params);

    try {
      CQAlarmingPlugin.checkState(plugin, true, true);

      // The state goes to the handler passed here, not to this request's callback, which only gets
      // an empty success; a null facade or controller throws and is reported as an error.
      CQAlarmingPlugin.getAlarmingFacade(plugin).getAlarmController().sendCurrentState(CQAlarmingPlugin.getStateCallbackHandler(plugin));

      callbackContext.success();

      return true;
    } catch (Exception ex) {
      RuntimeController.getInstance().error(CQAlarmingPlugin.getLogTag(plugin),
          "Unhandled exception occurred during handleRequestState.", ex);
      callbackContext.error(ex.getMessage());
    }

    return false;
  }
}
