package unnamed;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

/**
 * A moment as the date fields read it: day, month from 1 to 12 and year, as DateFormatUtils takes
 * them.
 */
public class CalendarDate {

    private final DateTime dateTime;

    public CalendarDate(DateTime dateTime) {
        this.dateTime = dateTime;
    }

    public static CalendarDate now() {
        return new CalendarDate(DateTime.now());
    }

    public CalendarDate plus(int days) {
        return new CalendarDate(dateTime.plusDays(days));
    }

    public int getDay() {
        return dateTime.getDayOfMonth();
    }

    public int getMonth() {
        return dateTime.getMonthOfYear();
    }

    public int getYear() {
        return dateTime.getYear();
    }

    /**
     * The day alone, for comparing days.
     */
    public LocalDate toCalendar() {
        return dateTime.toLocalDate();
    }
}
