/*
 * Runs on the thread that vibrate starts: it plays the pattern in a loop and schedules a timer
 * that stops it after the pattern's total length times the count.
 */
package unnamed;

import java.util.Timer;

final class VibrationRunnable implements Runnable {
        final long[] pattern;
        final int vibrateCount;

        VibrationRunnable(long[] pattern, int vibrateCount) {
            this.pattern = pattern;
            this.vibrateCount = vibrateCount;
        }

        public void run() {
            try {
                int maximumLength = 0;

                for (long duration : pattern) {
                    maximumLength += duration;
                }

                // Example: pattern {0, 500, 500} with count 3 gives 1000 * 3 = 3000 ms.
                long maximumStopInMillis = (long) maximumLength * vibrateCount;

                // A repeat index of 0 makes Android loop the whole pattern until it is cancelled,
                // so only the timer bounds the number of passes.
                VibrationManager.vibrator.vibrate(pattern, 0);

                VibrationManager.stopTimer = new Timer();
                VibrationManager.stopTimer.schedule(new VibrationTimeoutTask(this), maximumStopInMillis);
            } catch(Exception exc) {
                RuntimeController.getInstance().error("VibrationManager", "There was a problem with vibrating", exc);
            }
        }
    }
