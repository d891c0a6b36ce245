/*
 * Broadcast receiver that cancels all notifications in three cases: when the user unlocks the
 * device, when the screen turns off, or when the screen turns on with no keyguard locked. Each
 * cancel passes a reason string naming the event.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LockScreenReceiver extends BroadcastReceiver {
    private final String tag = "LockScreenBroadCast";

    private synchronized void handleScreenOff() {
        NotificationController.getInstance().cancelAll("SCREEN_OFF");
    }

    private synchronized void handleScreenOnUnlocked() {
        // Screen-on also arrives while the lock screen is still shown, so notifications are
        // cleared here only when the keyguard is not locked.
        if (!RuntimeController.getInstance().isKeyguardLocked()) {
            NotificationController.getInstance().cancelAll("SCREEN_ON_UNLOCKED_DEVICE");
        }
    }

    private synchronized void handleUserPresent() {
        NotificationController.getInstance().cancelAll("USER_PRESENT");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String currentAction = intent.getAction();

        // Actions other than these three are ignored.
        if (currentAction.equals(Intent.ACTION_USER_PRESENT)) {
            RuntimeController.getInstance().debug(this.tag, "Handle user present");
            handleUserPresent();
        } else if (currentAction.equals(Intent.ACTION_SCREEN_OFF)) {
            RuntimeController.getInstance().debug(this.tag, "Handle screen off");
            handleScreenOff();
        } else if (currentAction.equals(Intent.ACTION_SCREEN_ON))
        {
            RuntimeController.getInstance().debug(this.tag, "Handle screen on");
            handleScreenOnUnlocked();
        }
    }
}
