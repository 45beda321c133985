package com.evmero.protocol.util;

import android.text.TextUtils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateUtil {

    /**
     * True when the text is a real date and time of day in the "yyyy-MM-dd HH:mm" form that
     * TimeData.getDateAndClockForDb gives, with nothing after it: month 1 to 12, a day the month
     * has, hour 0 to 23, minute 0 to 59.
     */
    public static boolean isDateVailt(String date) {
        if (TextUtils.isEmpty(date)) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        format.setLenient(false);
        ParsePosition position = new ParsePosition(0);
        return format.parse(date, position) != null && position.getIndex() == date.length();
    }
}
