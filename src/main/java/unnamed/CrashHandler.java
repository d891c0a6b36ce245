/*
 * Replaces the process-wide uncaught exception handler to count crashes, report them and schedule
 * a restart broadcast. install saves the previous default handler and the context before
 * registering this one, so it must run before any crash is handled. On a crash the persisted
 * counter is raised, a report of app and device details, custom entries and stack traces goes to
 * RuntimeController, and below five crashes a broadcast built from RestartReceiver's name is set
 * for 5 seconds later before the process exits; from the fifth on the saved handler takes over.
 * CrashCounterResetReceiver clears the counter.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import et.cqnl.cqmobile.util.CQApplication;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;
import java.util.HashMap;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;
    private String versionName;
    private String buildNumber;
    private String packageName;
    private String filePath;
    private String model;
    private String androidVersion;
    private String board;
    private String brand;
    private String device;
    private String display;
    private String fingerprint;
    private String host;
    private String buildId;
    private String phoneModel;
    private String product;
    private String tags;
    private long buildTime;
    private String buildType;
    private String buildUser;
    private int crashCount;
    public final String logTag = "CQCrashHandler";

    /**
     * Counts 1 to 4 lead to a restart; 5 and above go to the saved handler.
     */
    private final int maxCrashes = 5;

    private HashMap customInfo = new HashMap();

    /**
     * Reads the fixed package's version name and appends the version code in brackets when above
     * 0, e.g. name N with code 45 gives "N (45)"; returns null if that package is not installed.
     */
    public static String getVersionLabel(Context c) {
        String version = null;

        PackageManager packageManager = c.getPackageManager();

        try {

            PackageInfo packageInfo = packageManager.getPackageInfo("et.cqnl.cqmobile", PackageManager.GET_SIGNATURES);

            version = packageInfo.versionName + (packageInfo.versionCode > 0 ? " (" + packageInfo.versionCode + ")" : "");

        } catch (PackageManager.NameNotFoundException e) {
        }

        return version;
    }

    /**
     * One "key = value" line per entry, in HashMap iteration order; an empty map gives an empty
     * string.
     */
    private String formatCustomInfo() {

        String rval = "";

        for (Object key : customInfo.keySet()) {

            rval = rval + (String) key + " = " + (String) customInfo.get(key) + "\n";
        }

        return rval;
    }

    /**
     * Free bytes on the data partition: available blocks times block size, multiplied as longs.
     */
    public long getAvailableInternalMemory() {

        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());

        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();

        return availableBlocks * blockSize;
    }

    /**
     * Sections in order: a timestamp header, device details from buildDeviceReport, custom
     * entries, the exception's stack trace, then the trace of each cause walked through getCause
     * until null, and an end marker.
     */
    public String buildCrashReport(Throwable exception) {

        String report = "Error Report collected on : " + new Date().toString();

        report += "\n";

        report += "\n";

        report += "Informations :";

        report += "\n";

        report += "==============";
        report += "\n";
        report += "\n";

        report += buildDeviceReport();

        report += "Custom Informations :\n";

        report += "=====================\n";

        report += formatCustomInfo();

        report += "\n\n";

        report += "Stack : \n";

        report += "======= \n";

        final StringWriter result = new StringWriter();

        final PrintWriter printWriter = new PrintWriter(result);

        exception.printStackTrace(printWriter);

        report += result.toString();

        report += "\n";

        report += "Cause : \n";

        report += "======= \n";

        Throwable cause = exception.getCause();

        while (cause != null) {

            final StringWriter causeTrace = new StringWriter();

            cause.printStackTrace(new PrintWriter(causeTrace));

            report += causeTrace.toString();

            cause = cause.getCause();

        }

        printWriter.close();

        report += "**** End of current Report ***";

        return report;
    }

    /**
     * Initialize the Handler to the root handler
     *
     * @param ctx The context to use
     */
    public void install(Context ctx) {

        // The previous handler is kept so uncaughtException can hand crashes to it once restarts
        // stop.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

        Thread.setDefaultUncaughtExceptionHandler(this);

        this.context = ctx;
    }

    /**
     * Total bytes on the data partition: block count times block size.
     */
    public long getTotalInternalMemory() {

        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());

        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();

        return totalBlocks * blockSize;
    }

    /**
     * Refreshed on every report; if the package lookup throws, the error is printed and every
     * field keeps its earlier value, null on first use.
     */
    void collectDeviceInfo(Context ctx) {

        try {

            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), 0);

            versionName = pi.versionName;
            buildNumber = getVersionLabel(ctx);
            packageName = pi.packageName;

            model = Build.MODEL;
            androidVersion = Build.VERSION.RELEASE;
            board = Build.BOARD;
            brand = Build.BRAND;
            device = Build.DEVICE;
            display = Build.DISPLAY;
            fingerprint = Build.FINGERPRINT;
            host = Build.HOST;
            buildId = Build.ID;
            phoneModel = Build.MODEL;
            product = Build.PRODUCT;
            tags = Build.TAGS;
            buildTime = Build.TIME;
            buildType = Build.TYPE;
            buildUser = Build.USER;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs the context set by install; writes one "label : value" line per field, with memory
     * sizes in bytes.
     */
    public String buildDeviceReport() {

        collectDeviceInfo(context);

        String report = "Version : " + versionName;
        report += "\n";
        report += "Build Number : " + buildNumber;
        report += "\n";
        report += "Package : " + packageName;
        report += "\n";
        report += "FilePath : " + filePath;
        report += "\n";
        report += "Phone Model : " + model;

        report += "\n";
        report += "Android Version : " + androidVersion;
        report += "\n";
        report += "Board : " + board;
        report += "\n";
        report += "Brand : " + brand;
        report += "\n";
        report += "Device : " + device;
        report += "\n";
        report += "Display : " + display;
        report += "\n";
        report += "Finger Print : " + fingerprint;
        report += "\n";
        report += "Host : " + host;
        report += "\n";
        report += "ID : " + buildId;
        report += "\n";
        report += "Model : " + phoneModel;
        report += "\n";
        report += "Product : " + product;
        report += "\n";
        report += "Tags : " + tags;
        report += "\n";
        report += "Time : " + buildTime;
        report += "\n";
        report += "Type : " + buildType;
        report += "\n";
        report += "User : " + buildUser;
        report += "\n";
        report += "Total Internal memory : " + getTotalInternalMemory();
        report += "\n";
        report += "Available Internal memory : " + getAvailableInternalMemory();
        report += "\n";

        return report;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {

        Context appContext = RuntimeController.getInstance().getContext();
        String applicationName = RuntimeController.getInstance().getApplicationName();

        AlarmManager am = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);

        Intent appIntent = new Intent(RuntimeController.getInstance().getAppNamespace(RestartReceiver.class.getName()));
        appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // FLAG_CANCEL_CURRENT replaces a pending intent with request code 1 left from an earlier
        // crash, and FLAG_ONE_SHOT lets it fire only once.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(appContext, 1, appIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_CANCEL_CURRENT);

        SharedPreferences defaults = this.context.getApplicationContext().getSharedPreferences(CQApplication.class.getName(), Context.MODE_PRIVATE);

        // Reads the persisted count and writes it back raised by one through commit, which stores
        // it synchronously before the exit below; e.g. a stored 4 becomes 5, which ends restarts.
        crashCount = defaults.getInt("crashCounter", 0);

        crashCount += 1;

        SharedPreferences.Editor editor = defaults.edit();

        editor.putInt("crashCounter", crashCount);

        editor.commit();

        // Reporting happens before the restart decision, so every crash is reported whether or not
        // a restart follows.
        RuntimeController.getInstance().reportError(logTag, buildCrashReport(e));
        RuntimeController.getInstance().reportError(logTag, applicationName + " has crashed " + Integer.toString(crashCount) + " times within the last hour.");

        if (crashCount < maxCrashes) {

            // schedule a restart shortly after the process exits
            if (Build.VERSION.SDK_INT < 19) {
                am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 5000, pendingIntent);
            } else {
                am.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 5000, pendingIntent);
            }

            // Exit code 2 ends the process without running the saved handler; the alarm then fires
            // about 5000 ms later.
            System.exit(2);
        } else {

            // From the fifth crash on no alarm is set and the previous default handler deals with
            // the exception.
            defaultHandler.uncaughtException(t, e);
        }
    }
}
