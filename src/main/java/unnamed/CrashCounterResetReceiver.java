/*
 * Resets the stored crash counter to 0 when a broadcast arrives after the counter's reset period
 * has passed since its start time, both read through the application class; earlier broadcasts
 * change nothing.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import et.cqnl.cqmobile.util.CQApplication;

public class CrashCounterResetReceiver extends BroadcastReceiver {

    final CQApplication application;

    public CrashCounterResetReceiver(CQApplication application) {
        this.application = application;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if ((System.currentTimeMillis() - CQApplication.getCounterStartTime(application)) >= CQApplication.getCounterResetPeriod(application).getTime()) {

            // Same preferences file and crashCounter key that CrashHandler raises; commit writes
            // synchronously.
            SharedPreferences defaults = RuntimeController.getInstance().getContext().getSharedPreferences(CQApplication.class.getName(), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = defaults.edit();

            editor.putInt("crashCounter", 0);

            editor.commit();
        }
    }
}
