/*
 * Timer task that stops the vibration once the computed total time has passed; it runs on the
 * timer's thread.
 */
package unnamed;

import java.util.TimerTask;

class VibrationTimeoutTask extends TimerTask {
        final VibrationRunnable owner;

        VibrationTimeoutTask(VibrationRunnable owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            VibrationManager.stopVibration("MAXIMUM_VIBRATION_TIME_REACHED");
        }
    }
