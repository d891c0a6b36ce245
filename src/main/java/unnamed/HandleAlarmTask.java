/*
 * Background task that forwards an alarm to the facade's alarm controller and answers the caller
 * with success, or with the exception message if anything fails.
 */
package unnamed;

import et.cqnl.cqalert.CQAlarmingPlugin.CQAlarmingPlugin;

import org.apache.cordova.CallbackContext;

public class HandleAlarmTask extends MonitoredAsyncTask {
  final CallbackContext callbackContext;
  final CQAlarmingPlugin plugin;

  public HandleAlarmTask(CQAlarmingPlugin plugin, String aquisitionId,
      CallbackContext context) {
    super(aquisitionId);
    this.plugin = plugin;
    this.callbackContext = context;
  }

  @Override
  public Boolean runInBackground(Object... params) {
    super.runInBackground(params);

    try {
      // If checkState throws, the controller is never touched, and the exception is logged and
      // returned as the error.
      CQAlarmingPlugin.checkState(plugin, true, true);

      CQAlarmingPlugin.getAlarmingFacade(plugin).getAlarmController().onAlarm();

      callbackContext.success();

      return true;
    } catch (Exception ex) {
      RuntimeController.getInstance().error(CQAlarmingPlugin.getLogTag(plugin),
          "Unhandled exception occurred during handleAlarm.", ex);
      callbackContext.error(ex.getMessage());
    }

    return false;
  }
}
