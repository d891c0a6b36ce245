/*
 * For any intent delivered to it, logs the action, initializes the runtime controller with the
 * receiving context, starts the common services and registers again. Initialization comes first,
 * since no activity may have run it.
 */
package et.cqnl.cqmobile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.RegistrationController;
import unnamed.RuntimeController;

public class RestartServicesReceiver extends BroadcastReceiver
{
    @SuppressWarnings("unused")
    private final String tag = "RestartServicesReceiver";

    @Override
    public void onReceive(Context context, Intent intent)
    {
        RuntimeController.getInstance().debug(
            tag,
            String.format("Received intent %s, (re)starting services.", intent.getAction()));
        
        RuntimeController.getInstance().init(context);
        RuntimeController.getInstance().startCommonServices(context);
        RegistrationController.getInstance().register();
    }
}
