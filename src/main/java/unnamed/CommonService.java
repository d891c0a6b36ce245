/*
 * Keeps one receiver for the screen-off, screen-on and user-present broadcasts registered from the
 * first start command until the service is destroyed, and returns START_STICKY so the system may
 * recreate the service after killing it.
 */
package unnamed;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Listens to the screen for as long as CQService runs, so that the notifications end when the
 * user looks at the phone.
 */
public class CommonService extends BaseService {

    private LockScreenReceiver lockScreenReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service unbindable, so it is driven only through start
        // commands.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Repeated start commands reuse the existing receiver, so it is registered at most once
        // per service instance.
        if (lockScreenReceiver == null) {
            RuntimeController.getInstance().debug("CommonService", "Registering the lock screen receiver");
            IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            lockScreenReceiver = new LockScreenReceiver();
            registerReceiver(lockScreenReceiver, filter);
        }
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        // The null check lets onDestroy run safely even without a prior start command, and nulling
        // the field prevents a second unregister, which would throw IllegalArgumentException.
        if (lockScreenReceiver != null) {
            unregisterReceiver(lockScreenReceiver);
            lockScreenReceiver = null;
        }
    }
}
