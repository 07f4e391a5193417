package com.telnoro.children.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and duration text. Server times come as "yyyy-MM-dd HH:mm:ss" (or a date prefix of it) or as
 * epoch milliseconds.
 */
public class DateUtils {

    public static final String STANDARD = "yyyy-MM-dd HH:mm:ss";

    private static SimpleDateFormat fmt(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA);
    }

    /** Parses server time text; null when it is blank or not a date. */
    private static Date parse(String s) {
        if (StringUtils.isEmpty(s)) return null;
        String t = s.trim();
        if (t.matches("\\d{10,13}")) {
            long ms = Long.parseLong(t);
            return new Date(t.length() == 10 ? ms * 1000L : ms);
        }
        String[] patterns = {STANDARD, "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd"};
        for (String p : patterns) {
            try {
                return fmt(p).parse(t);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    /** Milliseconds of the text in the given pattern, 0 when it does not parse. */
    public static long dataStrToLong(String date, String pattern) {
        if (StringUtils.isEmpty(date)) return 0;
        try {
            return fmt(pattern).parse(date.trim()).getTime();
        } catch (ParseException e) {
            Date d = parse(date);
            return d == null ? 0 : d.getTime();
        }
    }

    public static String longToStringDate(long millis, String pattern) {
        return fmt(pattern).format(new Date(millis));
    }

    public static String dateToString(Date date, String pattern) {
        return date == null ? "" : fmt(pattern).format(date);
    }

    /** Server time as yyyy-MM-dd HH:mm; unparsable text is returned as it is. */
    public static String formatDate(String time) {
        Date d = parse(time);
        return d == null ? StringUtils.nullToEmpty(time) : fmt("yyyy-MM-dd HH:mm").format(d);
    }

    /** The opening date as yyyy-MM-dd. */
    public static String formatOpenDate(Object date) {
        String s = date == null ? "" : String.valueOf(date);
        Date d = parse(s);
        return d == null ? s : fmt("yyyy-MM-dd").format(d);
    }

    public static String toStandardTime(String time) {
        Date d = parse(time);
        return d == null ? StringUtils.nullToEmpty(time) : fmt(STANDARD).format(d);
    }

    public static String toDisplayTime(String time) {
        Date d = parse(time);
        return d == null ? StringUtils.nullToEmpty(time) : fmt("yyyy年MM月dd日 HH:mm").format(d);
    }

    /** The yyyy-MM-dd part of a server time. */
    public static String toDateOnly(String time) {
        Date d = parse(time);
        return d == null ? StringUtils.nullToEmpty(time) : fmt("yyyy-MM-dd").format(d);
    }

    /** The standard time days later, or a text containing 错误 when the time does not parse. */
    public static String addDays(int days, String time) {
        Date d = parse(time);
        if (d == null) return "日期格式错误";
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.add(Calendar.DAY_OF_MONTH, days);
        return fmt(STANDARD).format(c.getTime());
    }

    /** True when time1 is later than time2; false when either does not parse. */
    public static boolean isAfter(String time1, String time2) {
        Date d1 = parse(time1);
        Date d2 = parse(time2);
        return d1 != null && d2 != null && d1.after(d2);
    }

    /** Seconds as mm:ss. */
    public static String formatTime(int seconds) {
        return secondsToMusicTime(seconds);
    }

    /** Seconds as mm:ss (minutes may pass 59). */
    public static String secondsToMusicTime(int seconds) {
        if (seconds < 0) seconds = 0;
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** Seconds as mm:ss, or H:mm:ss from one hour on. */
    public static String secondsToTimeStr(long seconds) {
        if (seconds < 0) seconds = 0;
        long h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.CHINA, "%d:%02d:%02d", h, m, s)
                : String.format(Locale.CHINA, "%02d:%02d", m, s);
    }
}
