/*
 * Background task that asks the peripheral engine to refresh its data, or sends a null result to
 * the shared callback handler when no engine exists.
 */
package unnamed;

import et.cqnl.cqalert.CQPeripheralPlugin.CQPeripheralPlugin;

import org.apache.cordova.CallbackContext;

public class PeripheralRequestTask extends MonitoredAsyncTask {
  final CallbackContext callbackContext;
  final CQPeripheralPlugin plugin;

  public PeripheralRequestTask(CQPeripheralPlugin plugin, String aquisitionId,
                        CallbackContext context) {
    super(aquisitionId);
    this.plugin = plugin;
    this.callbackContext = context;
  }

  @Override
  public Boolean runInBackground(Object... params) {
    super.runInBackground(params);

    try {
      CQPeripheralPlugin.checkState(plugin, true, false);

      if(CQPeripheralPlugin.getPeripheralEngine(plugin) == null)
        CQPeripheralPlugin.getCallbackHandler().onResult(null);
      else
        CQPeripheralPlugin.getPeripheralEngine(plugin).refreshData();

      // Success is sent in both branches; failures reply with the exception message and are not
      // logged.
      callbackContext.success();

      return true;
    } catch (Exception ex) {
      callbackContext.error(ex.getMessage());
    }

    return false;
  }
}
