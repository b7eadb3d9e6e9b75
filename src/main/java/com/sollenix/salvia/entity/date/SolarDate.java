/*
 * Holds an immutable year, month and day and works through java.util.Calendar for today's date and
 * the validity check. toLunarDate passes the date's instant into ICU's ChineseCalendar and builds
 * a LunarDate from its fields, using LunarDate.EXTENDED_YEAR_OFFSET for the year.
 */
package com.sollenix.salvia.entity.date;

import android.icu.util.ChineseCalendar;

import java.io.Serializable;
import java.util.Calendar;

/** A date of the (Gregorian) solar calendar; month is 1-based. */
public class SolarDate implements Serializable {
    private final int year;
    private final int month;
    private final int day;

    public SolarDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public static SolarDate today() {
        // This uses the default time zone; Calendar.MONTH is 0-based, hence the +1.
        Calendar c = Calendar.getInstance();
        return new SolarDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /** False for a day the month does not have, such as 1995-02-29. */
    public boolean isValidDate() {
        // The range is checked first, because a lenient Calendar would quietly roll month 13 into
        // the next year.
        if (month < 1 || month > 12 || day < 1) {
            return false;
        }
        Calendar c = Calendar.getInstance();
        // clear() drops the current time fields, so only the date set below counts.
        c.clear();
        // Setting day 1 makes getActualMaximum read the intended month; for example, 1995-02 gives
        // 28, so day 29 fails.
        c.set(year, month - 1, 1);
        return day <= c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public LunarDate toLunarDate() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, 12, 0);
        ChineseCalendar lunar = new ChineseCalendar();
        lunar.setTimeInMillis(c.getTimeInMillis());
        // The extended year minus the offset gives the solar year the lunar year starts in, and
        // MONTH is 0-based, hence +1. IS_LEAP_MONTH is not read, so a leap month comes back with
        // the same number as the month before it.
        return new LunarDate(lunar.get(ChineseCalendar.EXTENDED_YEAR) - LunarDate.EXTENDED_YEAR_OFFSET,
                lunar.get(ChineseCalendar.MONTH) + 1, lunar.get(ChineseCalendar.DAY_OF_MONTH));
    }
}
