/*
 * Formats epoch milliseconds as Chinese-locale date and weekday text, in the device's default time
 * zone.
 */
package com.syrador.app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Times are epoch milliseconds.
 */
public class DateUtils {
    private static final String[] WEEKDAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    public static long now() {
        return System.currentTimeMillis();
    }

    public static String formatDateTime(long time) {
        // A new SimpleDateFormat is made on each call, since instances are not thread-safe and
        // these helpers are static.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(time);
    }

    public static String formatMonthDayTime(long time) {
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(time);
    }

    public static String getWeekday(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        // Calendar numbers Sunday as 1 through Saturday as 7, so subtracting 1 indexes WEEKDAYS: a
        // Sunday gives 周日.
        return WEEKDAYS[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * Weekday of a "yyyy-MM-dd" date; empty when the text is no such date.
     */
    public static String getWeekdayFromDate(String date) {
        try {
            return getWeekday(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date).getTime());
        } catch (ParseException e) {
            return "";
        }
    }
}
