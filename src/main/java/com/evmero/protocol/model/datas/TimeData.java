package com.evmero.protocol.model.datas;

import java.util.Calendar;
import java.util.Locale;

/**
 * A date and a time of day to the minute, as a wearable stamps its records.
 */
public class TimeData {
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;

    public TimeData() {
    }

    /**
     * The current hour of the day (0 to 23) on the phone's clock.
     */
    public static int getSysHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    /**
     * The current minute of the hour on the phone's clock.
     */
    public static int getSysMiute() {
        return Calendar.getInstance().get(Calendar.MINUTE);
    }

    /**
     * "yyyy-MM-dd HH:mm", e.g. "2018-10-05 09:30".
     */
    public String getDateAndClockForDb() {
        return String.format(Locale.US, "%04d-%02d-%02d %s", year, month, day, getColck());
    }

    /**
     * "HH:mm", e.g. "09:30".
     */
    public String getColck() {
        return String.format(Locale.US, "%02d:%02d", hour, minute);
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

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }
}
