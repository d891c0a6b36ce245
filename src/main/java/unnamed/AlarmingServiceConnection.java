/*
 * Receives the bind result for the alarming service and hands the service and its alarming
 * sub-service to the plugin, marking the plugin bound once they are stored.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import et.cqnl.cqalert.CQAlarmingPlugin.CQAlarmingPlugin;

public class AlarmingServiceConnection implements ServiceConnection {
  final CQAlarmingPlugin plugin;

  public AlarmingServiceConnection(CQAlarmingPlugin plugin) {
    this.plugin = plugin;
  }

  @Override
  public void onServiceConnected(ComponentName name, IBinder binder) {
    RuntimeController.getInstance().debug(CQAlarmingPlugin.getLogTag(plugin), String.format("onServiceConnected: %s", name));

    // The cast only succeeds when the binder is a ServiceBinder, which holds for a local service
    // returning that type.
    ServiceBinder serviceBinder = (ServiceBinder) binder;

    CQAlarmingPlugin.setService(plugin, serviceBinder.getService());
    CQAlarmingPlugin.setAlarmingFacade(plugin, (AlarmingService) CQAlarmingPlugin.getService(plugin).getSubService(AlarmingService.class));

    CQAlarmingPlugin.refreshConnections(plugin);

    // Bound is set last, after the service, facade and connections are in place.
    CQAlarmingPlugin.setBound(plugin, true);
  }

  @Override
  public void onServiceDisconnected(ComponentName name) {
    RuntimeController.getInstance().debug(CQAlarmingPlugin.getLogTag(plugin), "onServiceDisconnected");


    // Only the bound flag is cleared; the stored service and facade references stay as they were.
    CQAlarmingPlugin.setBound(plugin, false);
  }
}
