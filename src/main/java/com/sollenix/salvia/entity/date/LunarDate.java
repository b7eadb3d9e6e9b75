package com.sollenix.salvia.entity.date;

import android.icu.util.ChineseCalendar;

import java.io.Serializable;
import java.util.Calendar;

/**
 * A date of the Chinese lunar calendar (leap months are not told apart); year is the solar year in
 * which that lunar year begins, month is 1-based. Conversions go through ICU's ChineseCalendar.
 */
public class LunarDate implements Serializable {
    /** ChineseCalendar's extended year minus the solar year it starts in. */
    static final int EXTENDED_YEAR_OFFSET = 2637;

    private final int year;
    private final int month;
    private final int day;

    public LunarDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public static LunarDate today() {
        return SolarDate.today().toLunarDate();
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

    /** False for a day the lunar month does not have (a lunar month has 29 or 30 days). */
    public boolean isValidDate() {
        return month >= 1 && month <= 12 && day >= 1 && day <= calendar(1).getActualMaximum(ChineseCalendar.DAY_OF_MONTH);
    }

    public SolarDate toSolarDate() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(calendar(day).getTimeInMillis());
        return new SolarDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    private ChineseCalendar calendar(int dayOfMonth) {
        ChineseCalendar lunar = new ChineseCalendar();
        lunar.clear();
        lunar.set(ChineseCalendar.EXTENDED_YEAR, year + EXTENDED_YEAR_OFFSET);
        lunar.set(ChineseCalendar.MONTH, month - 1);
        lunar.set(ChineseCalendar.IS_LEAP_MONTH, 0);
        lunar.set(ChineseCalendar.DAY_OF_MONTH, dayOfMonth);
        return lunar;
    }
}
