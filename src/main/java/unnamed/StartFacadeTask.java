/*
 * Background task that starts the alarming facade once and refreshes the plugin's connections
 * afterwards, replying with success or with the failure's message.
 */
package unnamed;

import et.cqnl.cqalert.CQAlarmingPlugin.CQAlarmingPlugin;

import org.apache.cordova.CallbackContext;

public class StartFacadeTask extends MonitoredAsyncTask {
  final CallbackContext callbackContext;
  final CQAlarmingPlugin plugin;

  public StartFacadeTask(CQAlarmingPlugin plugin, String aquisitionId,
      CallbackContext context) {
    super(aquisitionId);
    this.plugin = plugin;
    this.callbackContext = context;
  }

  @Override
  public Boolean runInBackground(Object... params) {
    super.runInBackground(params);

    try {
      CQAlarmingPlugin.checkState(plugin, true, false);

      // Starts only when a facade exists and has no controller yet; a repeat call or a missing
      // facade skips the start and still succeeds.
      if (CQAlarmingPlugin.getAlarmingFacade(plugin) != null
              && CQAlarmingPlugin.getAlarmingFacade(plugin).getAlarmController() == null) {
        CQAlarmingPlugin.getAlarmingFacade(plugin).startAlarmFacade();
        // refreshConnections runs only after a start has been made.
        CQAlarmingPlugin.refreshConnections(plugin);
      }

      callbackContext.success();

      return true;
    } catch (Exception ex) {
      RuntimeController.getInstance().error(CQAlarmingPlugin.getLogTag(plugin),
          "Failed starting alarming facade", ex);
      callbackContext.error(ex.getMessage());
    }

    return false;
  }
}
