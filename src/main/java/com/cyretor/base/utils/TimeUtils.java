/*
 * Converts between epoch milliseconds, Date objects and date strings in the default time zone and
 * locale, and does simple day arithmetic. A new SimpleDateFormat is built on each call, so calls
 * on different threads never share formatter state. Day arithmetic uses a fixed 24-hour day, and
 * getDateDiff rounds so that a 23- or 25-hour day still counts as one.
 */
package com.cyretor.base.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具：毫秒、日期字符串互转，天数计算
 */
public final class TimeUtils {

    /**
     * Equals 86,400,000 ms; it is declared long so that multiplying it by an int day count cannot
     * overflow int.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final String DATE_PATTERN = "yyyy-MM-dd";

    private TimeUtils() {
    }

    public static long getNowMills() {
        return System.currentTimeMillis();
    }

    public static String getNowDateString() {
        return millis2String(getNowMills());
    }

    public static Calendar getNowDateCalendar() {
        return Calendar.getInstance();
    }

    /** 当前时间 days 天后的毫秒数 */
    public static long getDayLaterTime(int days) {
        return getDayLaterTime(getNowMills(), days);
    }

    /** millis 之后 days 天的毫秒数 */
    public static long getDayLaterTime(long millis, int days) {
        // days * DAY is computed in long because DAY is long: 3 days adds 259,200,000 ms, and
        // negative days move backwards.
        return millis + days * DAY;
    }

    public static String millis2String(long millis) {
        return millis2String(millis, new SimpleDateFormat(DEFAULT_PATTERN, Locale.getDefault()));
    }

    public static String millis2String(long millis, DateFormat format) {
        return format.format(new Date(millis));
    }

    public static String date2String(Date date, DateFormat format) {
        return format.format(date);
    }

    /** "yyyy-MM-dd HH:mm:ss" 或 "yyyy-MM-dd" 转毫秒，无法解析时返回 -1 */
    public static long string2Millis(String time) {
        try {
            // The full pattern is tried first; a date-only string fails it, falls through to the
            // date pattern and parses to local midnight.
            return new SimpleDateFormat(DEFAULT_PATTERN, Locale.getDefault()).parse(time).getTime();
        } catch (ParseException e) {
            try {
                return new SimpleDateFormat(DATE_PATTERN, Locale.getDefault()).parse(time).getTime();
            } catch (ParseException e2) {
                // -1 is the failure signal, so it cannot be told apart from the instant one
                // millisecond before the epoch.
                return -1;
            }
        }
    }

    /** "yyyyMMdd" 转 "yyyy-MM-dd" */
    public static String stringTimeFormat(String time) {
        return stringTimeFormat(time, 0);
    }

    /** "yyyyMMdd" 转 type 0："yyyy-MM-dd"，type 1："MM/dd"；无法解析时原样返回 */
    public static String stringTimeFormat(String time, int type) {
        if (time == null) {
            return null;
        }
        try {
            // Parsing is lenient by default, so an out-of-range month such as 13 rolls into the
            // next year instead of failing.
            Date date = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).parse(time);
            // Any type other than 1 falls back to the dash pattern.
            String pattern = type == 1 ? "MM/dd" : DATE_PATTERN;
            return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
        } catch (ParseException e) {
            return time;
        }
    }

    /** 两个日期（"yyyy-MM-dd" 开头的字符串）相差的天数：end - start */
    public static long getDateDiff(String start, String end) {
        try {
            DateFormat format = new SimpleDateFormat(DATE_PATTERN, Locale.getDefault());
            // parse reads only the leading date part and ignores trailing text such as a time; a
            // null argument throws NullPointerException, which is caught below and gives 0.
            long diff = format.parse(end).getTime() - format.parse(start).getTime();
            // Rounding absorbs a 23- or 25-hour day: 25 hours divided by 24 hours is about 1.04,
            // which rounds to 1.
            return Math.round((double) diff / DAY);
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    public static boolean isToday(long millis) {
        Calendar now = Calendar.getInstance();
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(millis);
        // Year and day-of-year together identify the calendar day in the default time zone.
        return now.get(Calendar.YEAR) == day.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR);
    }

    /** 时长（秒）转 "HH:mm:ss" */
    public static String getTime(long seconds) {
        // 3725 seconds gives "01:02:05"; hours do not wrap at 24, so 90000 seconds gives
        // "25:00:00".
        return String.format(Locale.getDefault(), "%02d:%02d:%02d",
                seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }
}
