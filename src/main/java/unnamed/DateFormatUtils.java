/*
 * Formats calendar values as text with Joda-Time patterns and checks where a date falls relative
 * to the current day. Every formatting overload turns its input into a DateTime and passes it to
 * formatWithPattern, so all printing goes through one place. Without an explicit pattern, dates
 * print with DEFAULT_FORMAT and times with HOUR_FORMAT. The parse methods wrap the parsed DateTime
 * in a CalendarDate instead of printing it. The today and yesterday checks compare local dates in
 * the JVM default time zone, so the time of day is ignored.
 */
package unnamed;

import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;

public class DateFormatUtils {

    /**
     * Day, month and two-digit year, each printed with two digits and separated by hyphens.
     */
    private static final String DEFAULT_FORMAT = "dd-MM-yy";
    private static final String HOUR_FORMAT = "HH:mm";

    public static String formatDate(int day, int month, int year) {
        return formatDate(day, month, year, DEFAULT_FORMAT);
    }

    public static String formatDate(int day, int month, int year, String format) {
        // Joda takes year, month, day, which is the reverse of this method's parameter order. The
        // time is midnight in the default zone, and an out-of-range value such as month 13 makes
        // Joda throw.
        DateTime calendarTd = new DateTime(year, month, day, 0, 0, 0);
        return formatWithPattern(calendarTd, format);
    }

    public static String formatDate(int day, int month, int year, int hour, int minutes, int seconds, int millis, String format) {
        DateTime calendarTd = new DateTime(year, month, day, hour, minutes, seconds, millis);
        return formatWithPattern(calendarTd, format);
    }

    /**
     * A null input returns null rather than throwing. The two-argument String and Date overloads
     * below have no such check.
     */
    public static String formatDate(String value) {
        if (value == null) {
            return null;
        } else {
            // DateTime.parse without a formatter expects ISO-8601 text.
            DateTime calendarTd = DateTime.parse(value);
            return formatWithPattern(calendarTd, DEFAULT_FORMAT);
        }
    }

    public static String formatDate(Date date) {
        if (date == null) {
            return null;
        } else {
            DateTime calendarTd = new DateTime(date);
            return formatWithPattern(calendarTd, DEFAULT_FORMAT);
        }
    }

    public static String formatDate(String value, String format) {
        return formatWithPattern(DateTime.parse(value), format);
    }

    public static String formatDate(Date date, String format) {
        return formatWithPattern(new DateTime(date), format);
    }

    public static String formatDate(String value, String inputFormat, String outputFormat) {
        // The value is read with inputFormat and printed again with outputFormat, so this converts
        // between two textual layouts.
        return formatWithPattern(DateTime.parse(value, DateTimeFormat.forPattern(inputFormat)), outputFormat);
    }

    public static CalendarDate parseDate(String value) {
        return new CalendarDate(DateTime.parse(value));
    }

    public static CalendarDate parseDate(String value, String format) {
        return new CalendarDate(DateTime.parse(value, DateTimeFormat.forPattern(format)));
    }

    public static String formatTime(Date date) {
        return formatWithPattern(new DateTime(date), HOUR_FORMAT);
    }

    public static String formatTime(String value) {
        return formatWithPattern(DateTime.parse(value), HOUR_FORMAT);
    }

    private static String formatWithPattern(DateTime calendarDate, String format) {
        return DateTimeFormat.forPattern(format).print(calendarDate);
    }

    public static String formatToday() {
        return formatWithPattern(DateTime.now(), DEFAULT_FORMAT);
    }

    public static boolean isToday(Date date) {
        DateTime d = new DateTime(date);
        // Only the calendar day counts, so any time earlier or later on the current day gives
        // true.
        return d.toLocalDate().isEqual(LocalDate.now());
    }

    public static boolean isYesterday(Date to) {
        DateTime d = new DateTime(to);
        return d.toLocalDate().isEqual(LocalDate.now().minusDays(1));
    }

    public static boolean isBeforeYesterday(Date f) {
        DateTime d = new DateTime(f);
        // This is true only for days strictly earlier than yesterday, so a date from yesterday
        // gives false here but true from isYesterday.
        return d.toLocalDate().isBefore(LocalDate.now().minusDays(1));
    }
}
