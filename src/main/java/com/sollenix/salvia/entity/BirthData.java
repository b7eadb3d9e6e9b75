package com.sollenix.salvia.entity;

import com.sollenix.salvia.entity.date.LunarDate;
import com.sollenix.salvia.entity.date.SolarDate;

import java.io.Serializable;
import java.util.Locale;

/**
 * A birth date as entered: year (0 when the age is not given), month and day, in the solar or the
 * lunar calendar (isLunar 1), plus the birth time in minutes of the day (-1 when unknown).
 */
public class BirthData implements Serializable {
    protected int year;
    protected int month;
    protected int day;
    protected int isLunar;
    private int time = -1;

    public BirthData() {
    }

    public BirthData(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getIs_lunar() {
        return isLunar;
    }

    public boolean getIsLunar() {
        return isLunar == 1;
    }

    public void setIsLunar(int isLunar) {
        this.isLunar = isLunar;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public boolean isSetBirthday() {
        return month > 0 && day > 0;
    }

    /** A birthday without a year. */
    public boolean isIgnoreAge() {
        return year <= 0;
    }

    /** The birthday in the solar calendar; a lunar one is converted, which needs its year. */
    public SolarDate getSolarBirthday() {
        if (!getIsLunar()) {
            return new SolarDate(year, month, day);
        }
        return isIgnoreAge() ? null : new LunarDate(year, month, day).toSolarDate();
    }

    /** The birthday in the lunar calendar; a solar one is converted, which needs its year. */
    public LunarDate getLunarBirthday() {
        if (getIsLunar()) {
            return new LunarDate(year, month, day);
        }
        return isIgnoreAge() ? null : new SolarDate(year, month, day).toLunarDate();
    }

    /** Month and day, e.g. "03-21" (a lunar date is marked with an "L"). */
    public String formatDateWithoutYear() {
        return String.format(Locale.US, "%s%02d-%02d", getIsLunar() ? "L" : "", month, day);
    }
}
