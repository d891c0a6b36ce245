/*
 * Links the peripheral plugin to its bound service. On connect it stores the service and its
 * alarming sub-service on the plugin, refreshes the peripheral engine and marks the plugin bound;
 * on disconnect it clears the bound flag.
 */
package unnamed;

import static java.lang.String.format;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import et.cqnl.cqalert.CQPeripheralPlugin.CQPeripheralPlugin;

public class PeripheralServiceConnection implements ServiceConnection {
    final CQPeripheralPlugin plugin;

    public PeripheralServiceConnection(CQPeripheralPlugin p) {
        plugin = p;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder binder) {
        RuntimeController.getInstance().debug(CQPeripheralPlugin.getLogTag(), "onServiceConnected");
        boolean connected = true;
        ServiceBinder serviceBinder = (ServiceBinder)binder;
        CQPeripheralPlugin.setService(plugin, serviceBinder.getService());
        CQPeripheralPlugin.setFacade(plugin, (AlarmingService)CQPeripheralPlugin.getService(plugin).getSubService(AlarmingService.class));
        // Logs true when the alarming sub-service was found and false when it is null.
        RuntimeController.getInstance().debug(CQPeripheralPlugin.getLogTag(), format("alarmingService: %s", CQPeripheralPlugin.getFacade(plugin) != null ? connected : false));
        // The engine refresh runs after the service and facade are stored. The bound flag is set
        // last, so the plugin reads as bound only once those are in place.
        CQPeripheralPlugin.refreshPeripheralEngine(plugin);
        CQPeripheralPlugin.setBound(plugin, connected);
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
        CQPeripheralPlugin.setBound(plugin, false);
        RuntimeController.getInstance().debug(CQPeripheralPlugin.getLogTag(), "onServiceDisconnected");
    }
}
