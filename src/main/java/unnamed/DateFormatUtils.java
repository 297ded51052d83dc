package unnamed;

import java.util.Date;

/**
 * Date formatting helpers; the default pattern is two-digit day, month and year joined by dashes.
 */
public class DateFormatUtils {

    private static final String DEFAULT_FORMAT = "dd-MM-yy";
    private static final String HOUR_FORMAT = "HH:mm";

    public static String formatDate(int day, int month, int year) {
        return formatDate(day, month, year, DEFAULT_FORMAT);
    }

    /**
     * Arguments arrive as day, month, year but are passed on in year, month, day order; keep that
     * order when adding overloads.
     */
    public static String formatDate(int day, int month, int year, String format) {
        pz calendarTd = new pz(year, month, day, 0, 0, 0);
        return formatWithPattern(calendarTd, format);
    }

    public static String formatDate(int day, int month, int year, int hour, int minutes, int seconds, int millis, String format) {
        pz calendarTd = new pz(year, month, day, hour, minutes, seconds, millis);
        return formatWithPattern(calendarTd, format);
    }

    /**
     * Only this overload and formatDate(Date) return null for null input; the other overloads pass
     * null on.
     */
    public static String formatDate(String value) {
        if (value == null) {
            return null;
        } else {
            pz calendarTd = pz.a(value);
            return formatWithPattern(calendarTd, DEFAULT_FORMAT);
        }
    }

    public static String formatDate(Date date) {
        if (date == null) {
            return null;
        } else {
            pz calendarTd = new pz(date);
            return formatWithPattern(calendarTd, DEFAULT_FORMAT);
        }
    }

    public static String formatDate(String value, String format) {
        return formatWithPattern(pz.a(value), format);
    }

    public static String formatDate(Date date, String format) {
        return formatWithPattern(new pz(date), format);
    }

    public static String formatDate(String value, String inputFormat, String outputFormat) {
        return formatWithPattern(pz.a(value, tl.a(inputFormat)), outputFormat);
    }

    public static pz parseDate(String value) {
        return pz.a(value);
    }

    public static pz parseDate(String value, String format) {
        return pz.a(value, tl.a(format));
    }

    public static String formatTime(Date date) {
        return formatWithPattern(new pz(date), HOUR_FORMAT);
    }

    public static String formatTime(String value) {
        return formatWithPattern(pz.a(value), HOUR_FORMAT);
    }

    private static String formatWithPattern(pz calendarDate, String format) {
        return tl.a(format).a(calendarDate);
    }

    public static String formatToday() {
        return formatWithPattern(pz.a(), DEFAULT_FORMAT);
    }

    public static boolean isBeforeToday(Date date) {
        pz d = new pz(date);
        return d.d_().c(qi.a());
    }

    public static boolean isBeforeTomorrow(Date to) {
        pz d = new pz(to);
        return d.d_().c(qi.a().b(1));
    }

    public static boolean isAfterYesterday(Date f) {
        pz d = new pz(f);
        return d.d_().b(qi.a().b(1));
    }
}
