package unnamed;

import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

/**
 * Joda Time utilities
 */
public class DateTools {
    /**
     * Formats a date in ISO 8601 format
     *
     * @param date The date to format
     * @return A string representation of date, in the ISO 8601 format
     */
    public static String formatDate(Date date) {
        // A null date returns null. The DateTime takes the JVM default zone, so the printed offset
        // depends on where this runs.
        return date == null ? null : ISODateTimeFormat.dateTime().print(new DateTime(date));
    }

    /**
     * Parses a date from an ISO 8601 formatted string
     *
     * @param s The string to parse
     * @return The parsed date, or null if it could not be parsed
     */
    public static Date parseDate(String s) {
        Date date = null;

        if (s != null) {
            // This parser accepts a wider range of ISO forms than formatDate prints.
            DateTimeFormatter formatter = ISODateTimeFormat.dateTimeParser();

            try {
                date = formatter.parseDateTime(s).toDate();
            } catch (IllegalArgumentException e) {
                RuntimeController.getInstance().reportError("DateTools", String.format("Could not parse datetime: %s", s));
            }
        }

        return date;
    }
}
