/*
 * Background task that resets the alarm controller after checking plugin state, replying with
 * success or with the failure's message.
 */
package unnamed;

import et.cqnl.cqalert.CQAlarmingPlugin.CQAlarmingPlugin;

import org.apache.cordova.CallbackContext;

public class HandleResetTask extends MonitoredAsyncTask {
  final CallbackContext callbackContext;
  final CQAlarmingPlugin plugin;

  public HandleResetTask(CQAlarmingPlugin plugin, String aquisitionId,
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

      // Any exception here, including one from a missing facade, is caught below, logged with the
      // task name and sent back as the error.
      CQAlarmingPlugin.getAlarmingFacade(plugin).getAlarmController().onReset();

      callbackContext.success();

      return true;
    } catch (Exception ex) {
      RuntimeController.getInstance().error(CQAlarmingPlugin.getLogTag(plugin),
          "Unhandled exception occurred during handleReset.", ex);
      callbackContext.error(ex.getMessage());
    }

    return false;
  }
}
