/*
 * Starts and stops the device vibrator through shared static state. vibrate checks its inputs,
 * fetches the vibrator service once, sets the vibrating flag and hands the pattern to a new
 * thread. That thread starts a repeating vibration and a timer that later calls stopVibration.
 * stopVibration cancels both the vibration and that timer and clears the flag; a call made while
 * not vibrating only logs.
 */
package unnamed;

import android.content.Context;
import android.os.Vibrator;

import java.util.Timer;

public class VibrationManager {
    public static synchronized void vibrate(long[] pattern, int vibrateCount) {
        if (vibrateCount <= 0) {
            RuntimeController.getInstance().debug("VibrationManager", String.format("Not vibrating because the vibrateCount was set to %s", vibrateCount));
            return;
        }

        if (pattern == null || pattern.length == 0) {
            RuntimeController.getInstance().debug("VibrationManager", "Not vibrating because no valid pattern was provided");
            return;
        }

        initVibrator();

        if (vibrator.hasVibrator()) {
            VibrationManager.vibrating = true;

            RuntimeController.getInstance().debug("VibrationManager", "Starting vibrating");

            // The pattern is started on its own thread, so this call returns once the thread is
            // launched.
            Thread vibrateThread = new Thread(new VibrationRunnable(pattern, vibrateCount));
            vibrateThread.setName(String.format("%s.vibrate", TAG));
            vibrateThread.start();
        } else {
            RuntimeController.getInstance().debug("VibrationManager", "This device does not have a vibrator");
        }
    }

    public static synchronized void stopVibration(String reason) {
        if (!vibrating) {
            RuntimeController.getInstance().debug("VibrationManager", String.format("Tried to stop vibrator, but it's not vibrating (%s)", reason));
            return;
        }

        RuntimeController.getInstance().debug("VibrationManager", String.format("Stopping vibrator (%s)", reason));

        if (vibrator != null) {
            vibrator.cancel();

            // The timer is cancelled and dropped so that a stop timer from this run cannot fire
            // against a later vibration.
            if (stopTimer != null) {
                stopTimer.cancel();
                stopTimer.purge();
                stopTimer = null;
            }

            RuntimeController.getInstance().debug("VibrationManager", "Vibrator stopped");
        }

        vibrating = false;
    }

    private static synchronized void initVibrator() {
        if (vibrator == null) {
            vibrator = (Vibrator) RuntimeController.getInstance().getContext().getSystemService(Context.VIBRATOR_SERVICE);
        }
    }

    private static final String TAG = "VibrationManager";
    /**
     * Package-visible so VibrationRunnable can start the pattern on it; set once by initVibrator.
     */
    static Vibrator vibrator;

    /**
     * Written by VibrationRunnable and cleared by stopVibration.
     */
    static Timer stopTimer;

    private static boolean vibrating = false;
}
