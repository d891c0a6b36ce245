/*
 * Manages the app's log4j file logging. The first successful configureLogging call builds a file
 * appender under the app storage Logs folder, and later calls and disableLogging only switch the
 * root logger level. deleteLogFiles removes the temporary zip folder and the log folder, wiping
 * the active log file instead of deleting it. sendLogFiles zips the log folder into the temp
 * folder and hands it to the runtime controller's e-mail call; it needs a prior successful
 * configureLogging.
 */
package unnamed;

import static java.lang.String.format;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class LogConfigurator {

    /**
     * Set only after configure() succeeds, so until then every configureLogging call retries the
     * full setup.
     */
    private static boolean loggingInitialized = false;
    /**
     * Tracks whether the root logger is at DEBUG rather than OFF; disableLogging clears it and
     * configureLogging sets it again.
     */
    private static boolean loggingEnabled = false;
    /**
     * Name from the first successful configureLogging call. It picks the subfolder that
     * sendLogFiles zips, and later calls with another name do not change it.
     */
    private static String logName;
    /**
     * Full path of the active log file, kept so deleteLogFiles can wipe it instead of deleting it.
     */
    private static String logFilePath;

    public static Boolean isLoggingEnabled()
    {
        return loggingEnabled;
    }

    public static synchronized void configureLogging(String inLogName)
    {
        // first time the log4j will be configured and initialized

        final String logTag = "ConfigureLog4J";

        if (!loggingInitialized)
        {
            RuntimeController.getInstance().debug(logTag, "Configuring and enabling logging for the first time");

            de.mindpipe.android.logging.log4j.LogConfigurator lc = new de.mindpipe.android.logging.log4j.LogConfigurator();

            // Example: with app storage directory S and name app, the file becomes
            // S/Logs/app/app.log, so each log name gets its own subfolder.
            lc.setFileName(getLogFilePath(inLogName) + File.separator + inLogName + ".log");
            lc.setRootLevel(Level.DEBUG);
            lc.setUseFileAppender(true);
            lc.setMaxFileSize(20*1024*1024);

            lc.setLevel("org.apache", Level.DEBUG);

            try
            {
                // The flags and name are set only after configure() returns, so an exception
                // leaves logging uninitialized and is logged only as a warning.
                lc.configure();
                loggingInitialized = true;
                loggingEnabled = true;

                logName = inLogName;
                logFilePath = lc.getFileName();

                RuntimeController.getInstance().debug(logTag, format("Logging to: %s", logFilePath));
                RuntimeController.getInstance().debug(logTag, "Configured and enabled logging for the first time");
                RuntimeController.getInstance().logDeviceInfo();
            }
            catch (Exception e)
            {
                String exceptionMessage = format("Exception while configuring logging: %s", e.toString());
                RuntimeController.getInstance().warn(logTag, exceptionMessage);
            }
        }
        else //logging was already configured
        {
            if (!loggingEnabled)
            {
                RuntimeController.getInstance().debug(logTag, "Enabling logging");

                // Re-enabling only raises the root level back to DEBUG. The appender from the
                // first call stays in place, and inLogName is not used on this path.
                final Logger rootLogger = Logger.getRootLogger();
                rootLogger.setLevel(Level.DEBUG);

                loggingEnabled = true;

                RuntimeController.getInstance().logDeviceInfo();
                RuntimeController.getInstance().debug(logTag, "Enabled logging");
            }
            else
            {
                RuntimeController.getInstance().debug(logTag, "Not enabling logging, because it wasn already enabled");
            }
        }
    }

    private static String getLogFilePath(String inLogName) {
        String result = getLogDir() + File.separator + inLogName;
        return result;
    }

    public static synchronized void disableLogging()
    {
        final String logTag = "ConfigureLog4J";

        if (loggingInitialized)
        {
            RuntimeController.getInstance().debug(logTag, "Disabling logging");
            RuntimeController.getInstance().logDeviceInfo();

            final Logger rootLogger = Logger.getRootLogger();
            // Level OFF silences output but keeps the appender, so configureLogging can turn
            // logging back on without redoing the setup.
            rootLogger.setLevel(Level.OFF);

            loggingEnabled = false;

            RuntimeController.getInstance().debug(logTag, "Disabled logging");
        }
        else
        {
            RuntimeController.getInstance().debug(logTag, "Not disabling logging, because it wasn't enabled");
        }
    }

    /**
     * Deletes the zip folder first, then the log folder. A failed delete throws IOException at
     * once, so a failure on the zip folder leaves the log folder untouched.
     */
    public static void deleteLogFiles() throws IOException {
        final String tag = "ConfigureLog4J";

        RuntimeController.getInstance().debug(tag, "Deleting log files", EnumSet.of(MessageDisplayPolicy.LOG_ALWAYS));

        // Delete log zip directory
        File logZipDir = new File(getLogZipDir());
        if (logZipDir.exists()) {
            RuntimeController.getInstance().debug(
                tag,
                format("Deleting log zip directory (%s)", logZipDir.getAbsolutePath()),
                EnumSet.of(MessageDisplayPolicy.LOG_ALWAYS)
            );
            if (!FileTools.deleteRecursively(logZipDir, true)) {
                throw new IOException(format("Could not delete file: %s", logZipDir.getAbsolutePath()));
            }
        } else {
            RuntimeController.getInstance().debug(
                tag,
                format("Log zip directory not deleted, because it doesn't exist (%s)", logZipDir.getAbsolutePath()),
                EnumSet.of(MessageDisplayPolicy.LOG_ALWAYS)
            );
        }

        // Delete log directory
        File logDir = new File(getLogDir());
        if (logDir.exists()) {
            RuntimeController.getInstance().debug(
                tag,
                format("Deleting log directory (%s)", logDir.getAbsolutePath())
            );

            // The active Log4J logfile is excluded from deletion and wiped instead
            List<File> excludedFiles = new ArrayList<File>();
            // This path is null until logging has been configured once; in that case nothing is
            // excluded and the whole log folder is deleted.
            if (logFilePath != null) {

                // Wipe the file
                File file = new File(logFilePath);
                excludedFiles.add(file);

                // The wiped file is given a marker line with the UTC time of the wipe and a line
                // separator.
                FileTools.wipeFile(
                    file,
                    format(
                        "Wiped content on %s (UTC) %s",
                        DateTime.now(DateTimeZone.UTC).toDateTimeISO(),
                        java.lang.System.getProperty("line.separator")
                    )
                );
            }

            if (!FileTools.deleteRecursively(logDir, excludedFiles, true)) {
                throw new IOException(format("Could not delete file: %s", logDir.getAbsolutePath()));
            }
        } else {
            RuntimeController.getInstance().debug(
                tag,
                format("Log directory not deleted, because it doesn't exist (%s)", logDir.getAbsolutePath()),
                EnumSet.of(MessageDisplayPolicy.LOG_ALWAYS)
            );
        }
    }

    /**
     * logName stays null until configureLogging has succeeded, so sending before that throws
     * IllegalStateException.
     */
    public static void sendLogFiles()
    {
        if(logName==null) throw  new IllegalStateException("Tried to send log files but no logging was started");

        RuntimeController.getInstance().logDeviceInfo();

        // Zip log directory
        DateTime now = DateTime.now(DateTimeZone.UTC);
        // Example: a send at 14:05:09 UTC gives a name ending in _140509.zip in the temp LogZips
        // folder. Sends made in different seconds therefore get distinct names.
        String zipFilePath = getLogZipDir() + File.separator + "Logs_" + now.toString("yyyyMMdd_HHmmss") + ".zip";
        // Zips only the folder of the first configured log name, using the same path rule as the
        // file location chosen in configureLogging.
        ZipTools.zipDirectory(getLogFilePath(logName), zipFilePath);

        // Send log files
        File zipFile = new File(zipFilePath);
        RuntimeController.getInstance().sendEmail("Send logs...", null, "CQ-Mobile log files", "", zipFile);
    }

    private static String getLogZipDir() {
        String result = RuntimeController.getInstance().getTempDirectory() + File.separator + "LogZips";
        return result;
    }

    private static String getLogDir() {
        String result = RuntimeController.getInstance().getAppStorageDirectory() + File.separator + "Logs";
        return result;
    }
}
