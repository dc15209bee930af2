package util;

import app.scanner.Age;

import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.Years;
import org.joda.time.format.DateTimeFormat;

public final class DateUtils {

    /**
     * Parses dd-MM-yyyy; an empty or malformed value gives null.
     */
    public static LocalDate parseDate(String value) {
        try {
            return DateTimeFormat.forPattern("dd-MM-yyyy").parseLocalDate(value.trim());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Age on currentDate of someone born on dob: whole years, and days since the last birthday.
     */
    public static Age calculateAge(LocalDate dob, LocalDate currentDate) {
        int years = Years.yearsBetween(dob, currentDate).getYears();
        return new Age(years, Days.daysBetween(dob.plusYears(years), currentDate).getDays());
    }
}
