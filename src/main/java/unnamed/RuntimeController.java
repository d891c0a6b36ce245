package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import et.cqnl.cqmobile.CQMobileActivity;
import et.cqnl.mobile.service.CQService;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collection;
import java.util.EnumSet;
import java.util.Enumeration;

import org.joda.time.DateTime;
import org.joda.time.Duration;
import org.joda.time.format.PeriodFormatter;
import org.joda.time.format.PeriodFormatterBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Controller to manage our runtime state. Singleton. General purpose controllers.
 */
public class RuntimeController {
    /**
     * Every log method below goes through this logger only while LogConfigurator reports logging
     * as enabled.
     */
    private static final Logger logger = LoggerFactory.getLogger(RuntimeController.class);

    /**
     * Created eagerly when the class loads, so getInstance never returns null. The context inside
     * stays null until init runs.
     */
    private static RuntimeController instance = new RuntimeController();

    private Object lock = new Object();

    /**
     * Indicates whether the activity has been attached to the controller
     */
    private Boolean activityAttached = false;

    private Boolean busy = false;

    /**
     * Reference to the activity
     */
    private Activity activity = null;

    /**
     * Reference to the application context
     */
    private Context context = null;

    /**
     * Screen wake lock
     */
    private PowerManager.WakeLock wakeLock;

    /**
     * ComponentName of the CQService.
     */
    private ComponentName serviceComponent;

    /**
     * Name of the application
     */
    private String applicationName = "";

    /**
     * Private so the static instance stays the only one.
     */
    private RuntimeController() {

    }

    /**
     * Shows a Toast on the main thread
     * @param text Text to show
     * @param length Length of the toast
     * @param alwaysShow Show the toast regardless of the configuration
     */
    private void showToastOnMainThread(String text, int length, boolean alwaysShow) {
        // Needs init to have run first. With a null context the next line throws before any toast
        // is posted.
        final Context c = getContext();
        // The configuration is read on every call, so a changed configurationName applies to the
        // next toast without a restart.
        SharedPreferences settings = c.getSharedPreferences(CQMobileActivity.preferencesName, Context.MODE_PRIVATE);
        final String configurationName = settings.getString("configurationName", "");

        // We only show toasts for developmentportal, testportal or when alwaysShow is true
        if (alwaysShow || configurationName.equals("developmentportal") || configurationName.equals("testportal")) {
            debug("RuntimeController", "showToast(" + configurationName + "): " + text);
            // Posting to the main looper lets any thread call this. Toast has to be shown from a
            // Looper thread, and the main thread always has one.
            new Handler(c.getMainLooper()).post(new ToastRunnable(this, c, text, length));
        }
    }

    /**
     * Loads the application name from the preferences
     */
    private void loadApplicationName() {
        SharedPreferences preferences = getContext().getSharedPreferences(CQMobileActivity.preferencesName, Context.MODE_PRIVATE);
        // Empty when the key was never stored. The logging name built in updateLoggingState then
        // starts with a dash, e.g. "-testportal".
        applicationName = preferences.getString("applicationName", "");
    }

    /**
     * Returns the ANDROID_ID for this device
     *
     * @return The AndroidId or null
     */
    private String getDeviceId() {
        return Settings.Secure
                .getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Gets the size (in bytes) of used memory of the heap of this application.
     *
     * @return The size (in bytes) of used memory of the heap of this application
     */
    private long getUsedMemory() {
        // Stays -1 when the runtime query throws. logDeviceInfo divides by 1048576, so a failure
        // is printed as 0 mb.
        long result = -1;

        try {
            Runtime runtime = Runtime.getRuntime();
            long freeMemory = runtime.freeMemory();
            long totalMemory = runtime.totalMemory();
            // Heap in use right now. For example, 64 MB total with 24 MB free gives 40 MB.
            long usedMemory = totalMemory - freeMemory;

            result = usedMemory;
        } catch (Exception ex) {
            RuntimeController.getInstance().error("RuntimeController",
                    "An error occurred while getting the used memory size for this app",
                    ex);
        }

        return result;
    }

    /**
     * Wrapper for getting the memory information
     * @return MemoryInfo the current MemoryInfo
     */
    private ActivityManager.MemoryInfo getMemoryInfo() {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Fills mi in place, so the object created above is the result.
        activityManager.getMemoryInfo(mi);

        return mi;
    }

    /**
     * Wrapper for getting the active NetworkInfo
     * @return NetworkInfo the network information
     */
    private NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when no network is active. logDeviceInfo relies on its catch block for that case.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        return networkInfo;
    }

    public int getResourceInteger(int resourceId) {
        return context.getResources().getInteger(resourceId);
    }

    /**
     * Returns an intent to start the launch activity of the application
     * @param c Context to use for launching
     * @return Intent to start the launch activity
     */
    public Intent getLaunchIntent(Context c) {
        // Uses the application context's package name, so any context from this app yields the
        // same launcher intent.
        return c.getPackageManager().getLaunchIntentForPackage(c.getApplicationContext().getPackageName());
    }

    public String getAppNamespace(String namespace) {
        // Joins PACKAGE_NAME and the argument with a dot, e.g. "x" becomes PACKAGE_NAME + ".x".
        return String.format("%s.%s", PACKAGE_NAME, namespace);
    }

    public void setActivity(Activity activity) {
        // The activity reference is held until reset clears it.
        this.activity = activity;
        this.activityAttached = true;
    }

    /**
     * Starts the launch activity of the application
     * @param c Context to use for launching
     */
    public void startLaunchActivity(Context c, Bundle extras, String callback) {
        Intent intent = getLaunchIntent(c);
        if (callback != null) {
            // Extras are added after this line, so a "callback" key inside extras overwrites this
            // value.
            intent.putExtra("callback", callback);
        }

        if (extras != null)
            intent.putExtras(extras);

        // SINGLE_TOP delivers the intent to an existing top instance instead of stacking a new
        // copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        c.startActivity(intent);
    }

    /**
     * Restart the application depending on its state
     * @param c Context to use
     * @param onTop Indicates whether the app has a top level activity
     */
    public void restartApp(Context c, boolean onTop) {
        // Always allows waking, so a locked keyguard gets a screen pulse before the launch.
        restartAppAndWake(c, onTop, true);
    }

    /**
     * Does nothing when onTop is true. Otherwise it optionally pulses the screen, but only if the
     * keyguard is locked, and then starts the launch activity.
     */
    public void restartAppAndWake(Context c, boolean onTop, boolean wake) {
        // When we aren't displayed, just launch the activity
        if (!onTop) {
            // When the keyguard is locked, briefly turn the screen on
            if (wake && isKeyguardLocked()) {
                getInstance().pulseScreen();
            }

            // Same launch intent as getLaunchIntent, but built from c's own package name.
            Intent intent = c.getPackageManager().getLaunchIntentForPackage(c.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            c.startActivity(intent);
        }
    }

    /**
     * Logs a trace message
     * @param tag Tag for the log message
     * @param message Log message
     */
    public void trace(String tag, String message) {
        // NONE shows no toast and lacks LOG_ALWAYS, so the message is dropped entirely while
        // logging is disabled.
        trace(tag, message, EnumSet.of(MessageDisplayPolicy.NONE));
    }

    /**
     * Opens a chooser to send an email with an attachment.
     * @param dialogTitle Title of the dialog.
     * @param emailAddress Email address to sent to.
     * @param subject Subject of the email.
     * @param message Message of the email.
     * @param attachment Attachment to use.
     */
    public void sendEmail(String dialogTitle, String emailAddress, String subject, String message, File attachment) {
        if (attachment == null) {
            // Checked before any intent is built. Address, subject and text are optional and only
            // added when non-null.
            throw new IllegalArgumentException("attachment is required");
        }

        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        // A generic binary type lets any app that accepts arbitrary files handle the share, not
        // only mail apps.
        emailIntent.setType("application/octet-stream");

        if (emailAddress != null) {
            // EXTRA_EMAIL takes an array of addresses, even for a single recipient.
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{emailAddress});
        }
        if (subject != null) {
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        }
        if (message != null) {
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, message);
        }
        // A file URI to the attachment path. The file has to stay there until the receiving app
        // has read it.
        emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(attachment));

        Intent chooserIntent = Intent.createChooser(emailIntent, dialogTitle);
        // Required because getContext is the application context, and starting an activity from a
        // non-Activity context needs a new task.
        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(chooserIntent);
    }

    /**
     * Logs an error message with the specified exception
     * @param tag Tag for the log message
     * @param message Log message
     * @param throwable Error to log
     */
    public void error(String tag, String message, Throwable throwable) {
        // The default long toast still only appears for the developmentportal and testportal
        // configurations.
        error(tag, message, throwable, EnumSet.of(MessageDisplayPolicy.TOAST_SHOW_LONG));
    }

    /**
     * Logs an error message with the specified exception
     * @param tag Tag for the log message
     * @param message Log message
     * @param throwable Error to log
     * @param messageDisplayPolicies Policies regarding the toast
     */
    public void error(String tag, String message, Throwable throwable, EnumSet<MessageDisplayPolicy> messageDisplayPolicies) {
        String fullMessage = message;
        // For example, "Upload failed" with an exception message "timeout" becomes "Upload failed.
        // Exception: timeout". A null exception message appends "null".
        if (throwable != null)
            fullMessage += String.format(". Exception: %s", throwable.getMessage());

        // The toast is shown before the logging branch, so it appears whether or not logging is
        // enabled.
        showToast(fullMessage, messageDisplayPolicies);

        if (LogConfigurator.isLoggingEnabled()) {
            if (throwable != null) {
                // The thread id is logged with the tag so lines from concurrent threads can be
                // told apart.
                logger.error("{}({}): {}, {}", tag, Thread.currentThread().getId(), fullMessage, Log.getStackTraceString(throwable));
            } else {
                logger.error("{}({}): {}.", tag, Thread.currentThread().getId(), message);
            }
        } else {
            if (messageDisplayPolicies != null &&
                    messageDisplayPolicies.contains(MessageDisplayPolicy.LOG_ALWAYS))
                Log.e(tag, message, throwable);
        }
    }

    /**
     * Logs a trace message
     * @param tag Tag for the log message
     * @param message Log message
     * @param messageDisplayPolicies Policies regarding the toast
     */
    public void trace(String tag, String message, EnumSet<MessageDisplayPolicy> messageDisplayPolicies) {
        // The same toast-then-log order as error, with the same LOG_ALWAYS fallback.
        showToast(message, messageDisplayPolicies);

        if (LogConfigurator.isLoggingEnabled()) {
            logger.trace("{}({}): {}", tag, Thread.currentThread().getId(), message);
        } else {
            if (messageDisplayPolicies != null &&
                    messageDisplayPolicies.contains(MessageDisplayPolicy.LOG_ALWAYS))
                Log.v(tag, message);
        }
    }

    /**
     * Shows a Toast on the main thread
     * @param message Text to show
     * @param messageDisplayPolicies Policies regarding the toast
     */
    public void showToast(String message, EnumSet<MessageDisplayPolicy> messageDisplayPolicies) {
        // TOAST_ALLOW_ALWAYS only bypasses the configuration check. A toast still needs
        // TOAST_SHOW_LONG or TOAST_SHOW_SHORT.
        boolean alwaysShow = messageDisplayPolicies != null && messageDisplayPolicies.contains(MessageDisplayPolicy.TOAST_ALLOW_ALWAYS);

        // LONG wins when both lengths are set. A null set, or one with neither, shows nothing.
        if (messageDisplayPolicies != null && messageDisplayPolicies.contains(MessageDisplayPolicy.TOAST_SHOW_LONG)) {
            showToastOnMainThread(message, Toast.LENGTH_LONG, alwaysShow);
        } else if (messageDisplayPolicies != null && messageDisplayPolicies.contains(MessageDisplayPolicy.TOAST_SHOW_SHORT)) {
            showToastOnMainThread(message, Toast.LENGTH_SHORT, alwaysShow);
        }
    }

    /**
     * Puts the force logging setting into the shared preferences and updates the logging state.
     * @param forceLogging True to force logging, false to respect the default logging settings.
     */
    public void setForceLogging(boolean forceLogging) {
        SharedPreferences settings = context.getSharedPreferences(CQMobileActivity.preferencesName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("forceLogging", forceLogging);
        // commit writes synchronously, so updateLoggingState below reads the new value.
        editor.commit();

        updateLoggingState();
    }

    /**
     * Indicates whether the reference to the activity is set
     * @return True if the reference to the activity is set
     */
    public Boolean isActivityAttached() {
        // Boxed, but never null: it starts as false and is only ever set to true or false.
        return activityAttached;
    }

    public String getResourceString(int stringId) {
        return context.getResources().getString(stringId);
    }

    public static RuntimeController getInstance() {
        return instance;
    }

    /**
     * Initializes the controller
     * @param context Context to use
     */
    public void init(Context context) {
        // Store application context
        if (this.context == null) {
            // Only the first context is kept. The application context outlives activities, so
            // holding it here does not pin one. It must be set before loadApplicationName and
            // updateLoggingState, which read preferences through it.
            this.context = context.getApplicationContext();
        }

        // Store the application name
        loadApplicationName();

        RegistrationController.getInstance().subscribeToLoginEvents();

        NotificationController.getInstance().initialize();

        // Update the logging state
        updateLoggingState();
    }

    public void debug(String tag, String message) {
        // NONE shows no toast, and without LOG_ALWAYS nothing is written while logging is
        // disabled.
        debug(tag, message, EnumSet.of(MessageDisplayPolicy.NONE));
    }

    public void debug(String tag, String message, EnumSet<MessageDisplayPolicy> messageDisplayPolicies) {
        showToast(message, messageDisplayPolicies);

        if (LogConfigurator.isLoggingEnabled()) {
            logger.debug("{}({}): {}", tag, Thread.currentThread().getId(), message);
        } else {
            if (messageDisplayPolicies != null &&
                    messageDisplayPolicies.contains(MessageDisplayPolicy.LOG_ALWAYS))
                Log.d(tag, message);
        }
    }

    /**
     * Acquires the wake lock
     * @param forceScreenOn Keep the screen on after release
     */
    public void acquireWakeLock(boolean forceScreenOn) {
        // ON_AFTER_RELEASE keeps the screen lit for a short time after release, which is what
        // pulseScreen depends on.
        int levelToUse = forceScreenOn
                ? PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE
                : PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP;
        // Acquires when there is no lock, when it is not held, or when it is held but the screen
        // is off. A held lock with the screen on is left alone.
        if (this.wakeLock == null || !this.wakeLock.isHeld() || (this.wakeLock.isHeld() && !isScreenOn())) {
            if (this.wakeLock != null && this.wakeLock.isHeld()) {
                // Releasing first makes the acquire below a fresh one, so ACQUIRE_CAUSES_WAKEUP
                // turns the screen back on.
                releaseWakeLock();
            }
            if (this.wakeLock == null) {
                // Created only once, with the flags of the first call. Later calls reuse it, so
                // their forceScreenOn value has no effect.
                this.wakeLock = ((PowerManager) getContext().getSystemService(Context.POWER_SERVICE)).newWakeLock(levelToUse, "PushLock");
            }

            this.wakeLock.acquire();
            debug("RuntimeController", "Acquired screen wake lock");
        }
    }

    /**
     * Indicates whether the screen is on
     * @return True if the screen is on
     */
    public Boolean isScreenOn() {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return powerManager.isScreenOn();
    }

    /**
     * Starts the common services
     * @param context Context to use for starting the services
     */
    public void startCommonServices(Context context) {
        debug("RuntimeController", "starting common services");

        // Start the service if it isn't already started
        if (serviceComponent == null) {
            // serviceComponent makes this a one-time start per process. startService returns null
            // when the service cannot be found, which leaves it null so the next call tries again.
            debug("RuntimeController", "starting CQService");

            // Start the service
            serviceComponent = context.startService(new Intent(context, CQService.class));
        }
    }

    /**
     * Logs an info message
     * @param tag Tag for the log message
     * @param message Log message
     */
    public void info(String tag, String message) {
        info(tag, message, EnumSet.of(MessageDisplayPolicy.NONE));
    }

    /**
     * Logs an info message
     * @param tag Tag for the log message
     * @param message Log message
     * @param messageDisplayPolicies Policies regarding the toast
     */
    public void info(String tag, String message, EnumSet<MessageDisplayPolicy> messageDisplayPolicies) {
        showToast(message, messageDisplayPolicies);

        if (LogConfigurator.isLoggingEnabled()) {
            logger.info("{}({}): {}", tag, Thread.currentThread().getId(), message);
        } else {
            if (messageDisplayPolicies != null &&
                    messageDisplayPolicies.contains(MessageDisplayPolicy.LOG_ALWAYS))
                Log.i(tag, message);
        }
    }

    /**
     * Indicates whether the keyguard is locked
     * @return True if the keyguard is locked
     */
    public Boolean isKeyguardLocked() {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // True while the keyguard restricts input, which includes a locked screen.
        return keyguardManager.inKeyguardRestrictedInputMode();
    }

    /**
     * Reports an Error
     * @param tag Tag for the log message
     * @param message Error description
     */
    public void reportError(String tag, String message) {
        // Same as error with no throwable, showing a long toast.
        error(tag, message, null, EnumSet.of(MessageDisplayPolicy.TOAST_SHOW_LONG));
    }

    /**
     * Reports an Error
     * @param tag Tag for the log message
     * @param message Error description
     */
    public void reportError(String tag, String message, EnumSet<MessageDisplayPolicy> messageDisplayPolicies) {
        error(tag, message, null, messageDisplayPolicies);
    }

    public void reset() {
        // Only the activity link is cleared. Context, wake lock and service state stay as they
        // are.
        this.activity = null;
        this.activityAttached = false;
    }

    public void warn(String tag, String message) {
        warn(tag, message, EnumSet.of(MessageDisplayPolicy.NONE));
    }

    public void warn(String tag, String message, EnumSet<MessageDisplayPolicy> messageDisplayPolicies) {
        showToast(message, messageDisplayPolicies);

        if (LogConfigurator.isLoggingEnabled()) {
            logger.warn("{}({}): {}", tag, Thread.currentThread().getId(), message);
        } else {
            if (messageDisplayPolicies != null &&
                    messageDisplayPolicies.contains(MessageDisplayPolicy.LOG_ALWAYS))
                Log.w(tag, message);
        }
    }

    /**
     * Prefix used by getAppNamespace.
     */
    private final static String PACKAGE_NAME = "et.cqnl.cqnetalert";

    /**
     * Property that allows to get the context that the runtime controller manages
     * @return Context managed by the runtime controller
     */
    public Context getContext() {
        return context;
    }

    /**
     * Gets the application name
     */
    public String getApplicationName() {
        return applicationName;
    }

    /**
     * Updates the logging state depending on the configuration and debug settings.
     */
    public synchronized void updateLoggingState() {
        // The method is synchronized so two callers cannot both see logging off and configure it
        // twice.
        SharedPreferences settings = context.getSharedPreferences(CQMobileActivity.preferencesName, Context.MODE_PRIVATE);
        final String configurationName = settings.getString("configurationName", "");
        CommonSettings commonSettings = (CommonSettings) CommonSettings.getComponent(Component.COMMON);
        // Applied before its logging flag is read below.
        commonSettings.apply(getContext());

        // Written by setForceLogging. Either this flag or the common setting is enough to turn
        // logging on.
        boolean forceLogging = settings.getBoolean("forceLogging", false);
        boolean commonSettingsLogging = commonSettings.isLogging();

        // Load the application name
        loadApplicationName();

        // Enable logging when at least one of these flags is set
        boolean shouldBeEnabled = forceLogging || commonSettingsLogging;

        Boolean currentLoggingEnabled = LogConfigurator.isLoggingEnabled();
        // While logging is still off, this goes only to the toast path. After configureLogging,
        // the debug calls reach the logger.
        getInstance().debug("RuntimeController", String.format("Evaluating if logging should be enabled/ disabled. Should be: %s, " +
                "currently is: %s", shouldBeEnabled, currentLoggingEnabled));

        if (shouldBeEnabled && !currentLoggingEnabled) {
            getInstance().debug("RuntimeController", "Enabling logging");
            // Joins the names with a dash, e.g. application "A" and configuration "testportal"
            // give "A-testportal". That is why the application name is reloaded first.
            LogConfigurator.configureLogging(String.format("%s-%s", applicationName, configurationName));
            getInstance().debug("RuntimeController", "Enabled logging");
        } else if (!shouldBeEnabled && currentLoggingEnabled) {
            getInstance().debug("RuntimeController", "Disabling logging");
            LogConfigurator.disableLogging();
            getInstance().debug("RuntimeController", "Disabled logging");
        } else {
            // Logging is configured right, do nothing.
            getInstance().debug("RuntimeController", "Logging is already configured correctly. Not enabling/ disabling.");
        }
    }

    /**
     * Acquires the screen wake lock and releases it right away.
     */
    public void pulseScreen() {
        // Acquired with forceScreenOn, so the screen stays lit briefly after the immediate
        // release. This holds unless the lock was first created by a call without it.
        RuntimeController.getInstance().acquireWakeLock(true);
        RuntimeController.getInstance().releaseWakeLock();
    }

    /**
     * Releases the wake lock
     */
    public void releaseWakeLock() {
        // Calling this without a held lock only logs. It never throws here.
        if (this.wakeLock != null && this.wakeLock.isHeld()) {
            this.wakeLock.release();
            getInstance().debug("RuntimeController", "Released screen wake lock");
        } else {
            getInstance().debug("RuntimeController", "Can't release screen wake lock because it's not held");
        }
    }

    /**
     * Wrapper for getting the network operator name
     * @return String with the network operator name
     */
    public String getNetworkOperatorName() {
        // Stays null when the lookup fails. The failure is logged with the default long toast.
        String result = null;

        try {
            TelephonyManager telephonyManager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
            result = telephonyManager.getNetworkOperatorName();
        } catch (Exception e) {
            RuntimeController.getInstance().error("RuntimeController",
                    "Could not retrieve network operator name.",
                    e);
        }

        return result;
    }

    /**
     * Wrapper for getting the sim operator name.
     * @return Sim operator name.
     */
    public String getSimOperatorName() {
        // Stays null when the lookup fails.
        String result = null;

        try {
            TelephonyManager telephonyManager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
            result = telephonyManager.getSimOperatorName();
        } catch (Exception e) {
            RuntimeController.getInstance().error("RuntimeController", "Could not retrieve SIM operator name.",
                    e);
        }

        return result;
    }

    /**
     * Wrapper for getting the sim country iso code.
     * @return Sim country iso.
     */
    public String getSimCountryIso() {
        // Stays null when the lookup fails.
        String result = null;

        try {
            TelephonyManager telephonyManager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
            result = telephonyManager.getSimCountryIso();
        } catch (Exception e) {
            RuntimeController.getInstance().error("RuntimeController", "Could not retrieve SIM country ISO.",
                    e);
        }

        return result;
    }

    /**
     * Logs basic information. Will log application name and version, android version etc..
     */
    public void logDeviceInfo()
    {
        // Each section below has its own try, so one failure is logged and the remaining sections
        // still run. This outer catch covers the rest, such as building the formatter.
        try {
            getInstance().debug("RuntimeController", "Logging basic information");

            // Duration.toPeriod fills only hours, minutes and seconds, so days stay empty and
            // hours can exceed 24. For example, 93,784,000 ms prints as "26 hours, 3 minutes, 4
            // seconds ".
            PeriodFormatter bootPeriodFormatter = new PeriodFormatterBuilder()
                    .appendDays()
                    .appendSuffix(" days, ")
                    .appendHours()
                    .appendSuffix(" hours, ")
                    .appendMinutes()
                    .appendSuffix(" minutes, ")
                    .appendSeconds()
                    .appendSuffix(" seconds ")
                    .toFormatter();

            // Log application info
            try {
                // Log application name
                getInstance().debug("RuntimeController",
                        String.format("Application name: %s", getApplicationName()));

                // Log application version/ package info
                getInstance().debug("RuntimeController",
                        String.format("Application native version: %s", getAppVersionName()));
            } catch (Exception ex) {
                getInstance().error("RuntimeController",
                        "An error occurred while logging application information",
                        ex);
            }

            // Log boot info
            try {
                // Each elapsedRealtime call is separate, so the three logged values can differ by
                // a few milliseconds.
                Duration bootDuration = new Duration(SystemClock.elapsedRealtime());
                // Wall clock minus uptime gives the boot instant. For example, 1,000,000,000 ms
                // epoch time with 3,600,000 ms uptime gives 996,400,000.
                DateTime bootDate = new DateTime(System.currentTimeMillis() - SystemClock.elapsedRealtime());
                getInstance().debug("RuntimeController",
                        String.format("Time since boot (ms): %s", SystemClock.elapsedRealtime()));
                getInstance().debug("RuntimeController",
                        String.format("Time since boot: %s", bootPeriodFormatter.print(bootDuration.toPeriod())));
                getInstance().debug("RuntimeController",
                        String.format("Boot date/time: %s", bootDate));
            } catch (Exception ex) {
                getInstance().error("RuntimeController",
                        "An error occurred while logging boot information",
                        ex);
            }

            // Log memory info
            try {
                // 1048576 is 1024 × 1024, and integer division truncates: 41,943,040 bytes gives
                // 40.
                getInstance().debug("RuntimeController",
                        String.format("Used app memory size: %s mb", getUsedMemory() / 1048576L));

                ActivityManager.MemoryInfo mi = getMemoryInfo();
                getInstance().debug("RuntimeController",
                        String.format("OS Used memory size: %s mb", (mi.totalMem - mi.availMem) / 1048576L));
                // totalMem is only available from API 16, so it is skipped on older devices.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    getInstance().debug("RuntimeController",
                            String.format("OS Total memory size: %s mb", mi.totalMem / 1048576L));
                }
            } catch (Exception ex) {
                getInstance().error("RuntimeController",
                        "An error occurred while logging memory information",
                        ex);
            }

            // Log available diskspace
            try {
                // Each value is -1 below API 18; see getAvailableMegabytes.
                getInstance().debug("RuntimeController",
                        String.format("Available diskspace (ExternalStorage): %s mb", getAvailableMegabytes(Environment.getExternalStorageDirectory())));
                getInstance().debug("RuntimeController",
                        String.format("Available diskspace (Root): %s mb", getAvailableMegabytes(Environment.getRootDirectory())));
                getInstance().debug("RuntimeController",
                        String.format("Available diskspace (Data): %s mb", getAvailableMegabytes(Environment.getDataDirectory())));
            } catch (Exception ex) {
                getInstance().error("RuntimeController",
                        "An error occurred while logging disk space information",
                        ex);
            }

            try {
                // Log device info
                getInstance().debug("RuntimeController",
                        String.format("Device uuid: %s", getDeviceId()));

                // Log device info
                getInstance().debug("RuntimeController",
                        String.format("android.os.Build.VERSION.CODENAME: %s", Build.VERSION.CODENAME));
                getInstance().debug("RuntimeController",
                        String.format("android.os.Build.VERSION.INCREMENTAL: %s", Build.VERSION.INCREMENTAL));
                getInstance().debug("RuntimeController",
                        String.format("android.os.Build.VERSION.RELEASE: %s", Build.VERSION.RELEASE));
                getInstance().debug("RuntimeController",
                        String.format("android.os.Build.VERSION.SDK_INT: %s", Build.VERSION.SDK_INT));
                getInstance().debug("RuntimeController",
                        String.format("android.os.Build.MODEL: %s", Build.MODEL));
                getInstance().debug("RuntimeController",
                        String.format("android.os.Build.BRAND: %s", Build.BRAND));
                getInstance().debug("RuntimeController",
                        String.format("android.os.Build.DEVICE: %s", Build.DEVICE));
                getInstance().debug("RuntimeController",
                        String.format("android.os.Build.DISPLAY: %s", Build.DISPLAY));
                getInstance().debug("RuntimeController",
                        String.format("android.os.Build.MANUFACTURER: %s", Build.MANUFACTURER));
                getInstance().debug("RuntimeController",
                        String.format("android.os.Build.SERIAL: %s", Build.SERIAL));
                getInstance().debug("RuntimeController",
                        String.format("android.os.Build.USER: %s", Build.USER));
                getInstance().debug("RuntimeController",
                        String.format("android.os.Build.BOARD: %s", Build.BOARD));
                getInstance().debug("RuntimeController",
                        String.format("android.os.Build.BOOTLOADER: %s", Build.BOOTLOADER));
                getInstance().debug("RuntimeController",
                        String.format("android.os.Build.FINGERPRINT: %s", Build.FINGERPRINT));
                getInstance().debug("RuntimeController",
                        String.format("android.os.Build.HARDWARE: %s", Build.HARDWARE));
                getInstance().debug("RuntimeController",
                        String.format("android.os.Build.HOST: %s", Build.HOST));
                getInstance().debug("RuntimeController",
                        String.format("android.os.Build.ID: %s", Build.ID));
                getInstance().debug("RuntimeController",
                        String.format("android.os.Build.PRODUCT: %s", Build.PRODUCT));
                getInstance().debug("RuntimeController",
                        String.format("android.os.Build.TAGS: %s", Build.TAGS));
            } catch (Exception ex) {
                getInstance().error("RuntimeController",
                        "An error occurred while logging android information",
                        ex);
            }

            // Log info from sim card
            try {
                getInstance().debug("RuntimeController",
                        String.format("Network operator name: %s", getNetworkOperatorName()));

                getInstance().debug("RuntimeController",
                        String.format("Sim country iso: %s", getSimCountryIso()));

                getInstance().debug("RuntimeController",
                        String.format("Sim operator name: %s", getSimOperatorName()));
            } catch (Exception ex) {
                getInstance().error("RuntimeController",
                        "An error occurred while logging sim information",
                        ex);
            }

            // Log network information
            try {
                // With no active network this is null, and the first call below throws. The catch
                // then logs an error instead of the details.
                NetworkInfo networkInfo = getActiveNetworkInfo();

                getInstance().debug("RuntimeController",
                        String.format("NetworkInfo.isAvailable: %s", networkInfo.isAvailable()));

                getInstance().debug("RuntimeController",
                        String.format("NetworkInfo.isConnected: %s", networkInfo.isConnected()));

                getInstance().debug("RuntimeController",
                        String.format("NetworkInfo.isConnectedOrConnecting: %s",  networkInfo.isConnectedOrConnecting()));

                getInstance().debug("RuntimeController",
                        String.format("NetworkInfo.isFailover: %s",  networkInfo.isFailover()));

                getInstance().debug("RuntimeController",
                        String.format("NetworkInfo.isRoaming: %s",  networkInfo.isRoaming()));

                getInstance().debug("RuntimeController",
                        String.format("NetworkInfo.getTypeName: %s", networkInfo.getTypeName()));

                getInstance().debug("RuntimeController",
                        String.format("NetworkInfo.getSubtypeName: %s", networkInfo.getSubtypeName()));

                getInstance().debug("RuntimeController",
                        String.format("NetworkInfo.getExtraInfo: %s", networkInfo.getExtraInfo()));

                getInstance().debug("RuntimeController",
                        String.format("NetworkInfo.getReason: %s", networkInfo.getReason()));
            } catch (Exception ex) {
                getInstance().error("RuntimeController",
                        "An error occurred while logging network information",
                        ex);
            }

            // Log network details
            try {
                Enumeration<NetworkInterface> list = NetworkInterface.getNetworkInterfaces();

                while(list.hasMoreElements())
                {
                    NetworkInterface i = list.nextElement();
                    getInstance().debug("RuntimeController",
                            String.format("Network interface: %s", i.getDisplayName()));

                    Enumeration<InetAddress> addrList = i.getInetAddresses();

                    while (addrList.hasMoreElements()) {
                        InetAddress addr = addrList.nextElement();
                        getInstance().debug("RuntimeController",
                                String.format("- InetAddress: %s", addr.toString()));
                    }
                }
            } catch (Exception ex) {
                getInstance().error("RuntimeController",
                        "An error occurred while logging network interface information",
                        ex);
            }

            // Log information about sound streams
            try {
                getInstance().debug("RuntimeController",
                        String.format("Stream volume percentage(STREAM_ALARM): %s%%", SoundManager.getStreamVolumePercent(AudioManager.STREAM_ALARM)));

                getInstance().debug("RuntimeController",
                        String.format("Stream volume percentage(STREAM_DTMF): %s%%", SoundManager.getStreamVolumePercent(AudioManager.STREAM_DTMF)));

                getInstance().debug("RuntimeController",
                        String.format("Stream volume percentage(STREAM_MUSIC): %s%%", SoundManager.getStreamVolumePercent(AudioManager.STREAM_MUSIC)));

                getInstance().debug("RuntimeController",
                        String.format("Stream volume percentage(STREAM_NOTIFICATION): %s%%", SoundManager.getStreamVolumePercent(AudioManager.STREAM_NOTIFICATION)));

                getInstance().debug("RuntimeController",
                        String.format("Stream volume percentage(STREAM_RING): %s%%", SoundManager.getStreamVolumePercent(AudioManager.STREAM_RING)));

                getInstance().debug("RuntimeController",
                        String.format("Stream volume percentage(STREAM_SYSTEM): %s%%", SoundManager.getStreamVolumePercent(AudioManager.STREAM_SYSTEM)));

                getInstance().debug("RuntimeController",
                        String.format("Stream volume percentage(STREAM_VOICE_CALL): %s%%", SoundManager.getStreamVolumePercent(AudioManager.STREAM_VOICE_CALL)));
            } catch (Exception ex) {
                getInstance().error("RuntimeController",
                        "An error occurred while logging audio stream information",
                        ex);
            }

            // Log our CookieStore
            try {
                getInstance().debug("RuntimeController",
                        String.format("HttpRunnable.getCookieStore: %s", ((Object) HttpRequestRunnable.getCookieStore()).toString()));
            } catch (Exception ex) {
                getInstance().error("RuntimeController",
                        "An error occurred while logging cookie store information",
                        ex);
            }

            try {
                // Log a full list of configurations
                Collection<Configuration> configurations = Configuration.getAllComponents();
                for (Configuration config : configurations) {
                    getInstance().debug("RuntimeController",
                            String.format("Configuration: %s", config.toJson()));
                }
            } catch (Exception ex) {
                getInstance().error("RuntimeController",
                        "An error occurred while logging configurations",
                        ex);
            }
        } catch (Exception ex) {
            getInstance().error("RuntimeController",
                    "An error occurred while logging basic information",
                    ex);
        }
    }

    /**
     * Gets the available megabytes of the given directory
     *
     * @param path FileSystem path to get the available size of.
     * @return Available size in megabytes
     */
    private long getAvailableMegabytes(File path) {
        // Returned unchanged below API 18, where the long StatFs getters are not available.
        long result = -1;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSizeLong();
            long availableBlocks = stat.getAvailableBlocksLong();
            // For example, 262,144 free blocks of 4,096 bytes is 1,073,741,824 bytes, or 1024 MB.
            result = (availableBlocks * blockSize) / 1048576L;
        }

        return result;
    }

    public String getAppVersionName() {
        String appVersionName = null;

        try {
            // Uses the singleton's context, so init must have run.
            Context context = RuntimeController.getInstance().getContext();
            PackageInfo packageInfo = context
                    .getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            // Stays null when the package lookup fails.
            appVersionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException ex) {
            RuntimeController.getInstance().error("RuntimeController",
                    "Package name not found",
                    ex);
        }
        return appVersionName;
    }

    /**
     * Gets the application storage directory.
     * @return Application storage directory.
     */
    public String getAppStorageDirectory() {
        // The app folder sits directly under the shared external storage root.
        return Environment.getExternalStorageDirectory() + File.separator + "CQMobile";
    }

    /**
     * Gets the temp directory name to use
     * @return Temp directory name
     */
    public String getTempDirectory()
    {
        // A Temp folder beneath the storage directory. Neither folder is created here.
        return getAppStorageDirectory() + File.separator + "Temp";
    }
}
