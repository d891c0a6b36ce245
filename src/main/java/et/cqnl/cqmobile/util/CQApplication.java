package et.cqnl.cqmobile.util;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.Date;

import unnamed.CrashCounterResetReceiver;
import unnamed.RestartReceiver;
import unnamed.RuntimeController;

/**
 * The application: initialises the runtime controller before any receiver or service runs, and
 * registers the receivers that only run-time registration can reach: the crash restart that
 * CrashHandler schedules, and the hourly reset of its crash counter (checked each minute).
 */
public class CQApplication extends Application {

    private long counterStartTime;
    private final Date counterResetPeriod = new Date(60 * 60 * 1000);

    public static long getCounterStartTime(CQApplication application) {
        return application.counterStartTime;
    }

    public static Date getCounterResetPeriod(CQApplication application) {
        return application.counterResetPeriod;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        RuntimeController.getInstance().init(this);
        counterStartTime = System.currentTimeMillis();
        registerReceiver(new CrashCounterResetReceiver(this), new IntentFilter(Intent.ACTION_TIME_TICK));
        registerReceiver(new RestartReceiver(), new IntentFilter(
                RuntimeController.getInstance().getAppNamespace(RestartReceiver.class.getName())));
    }
}
