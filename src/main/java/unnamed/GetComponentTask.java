/*
 * Background task that looks up one configuration component by name, applies it to the app context
 * and returns it as JSON through the callback. Any failure becomes an error reply carrying the
 * exception message.
 */
package unnamed;

import et.cqnl.cqalert.CQConfigurationPlugin.CQConfigurationPlugin;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;

public class GetComponentTask extends MonitoredAsyncTask {
  final CallbackContext callbackContext;
  final JSONArray arguments;
  final CQConfigurationPlugin plugin;

  public GetComponentTask(CQConfigurationPlugin plugin,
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
      String componentName = arguments.getString(0);
      Component component = null;

      try {
        // valueOf needs the exact constant name, so "ALARM" resolves but "alarm" fails and is
        // rethrown with a readable message.
        component = Component.valueOf(componentName);

      } catch (IllegalArgumentException ex) {
        throw new UnsupportedOperationException("'" + componentName
                + "' is not a valid component");
      }

      Configuration configuration = Configuration.getComponent(component);

      // apply runs before the reply is sent, so if it throws the caller gets an error instead of
      // the JSON.
      configuration.apply(RuntimeController.getInstance().getContext());

      callbackContext.success(configuration.toJson());

      return true;
    } catch (Exception ex) {
      callbackContext.error(ex.getMessage());
    }

    return false;
  }
}
