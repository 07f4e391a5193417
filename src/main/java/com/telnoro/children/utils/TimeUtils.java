package com.telnoro.children.utils;

/**
 * Class schedule text: times of day and week days as the server sends them.
 */
public class TimeUtils {

    private static final String[] WEEK = {"一", "二", "三", "四", "五", "六", "日"};

    /** A time of day as HH:mm ("9:5:00" gives 09:05); other text is returned as it is. */
    public static String formatTime(String time) {
        if (StringUtils.isEmpty(time)) return "";
        String t = time.trim();
        if (t.contains(" ")) t = t.substring(t.lastIndexOf(' ') + 1);
        String[] parts = t.split(":");
        if (parts.length < 2) return time;
        try {
            return String.format(java.util.Locale.CHINA, "%02d:%02d", Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
        } catch (NumberFormatException e) {
            return time;
        }
    }

    /** Week day numbers ("1,3" or "13", 1 = Monday, 7 or 0 = Sunday) as 一、三. */
    public static String formatWeek(String week) {
        if (StringUtils.isEmpty(week)) return "";
        StringBuilder sb = new StringBuilder();
        for (char c : week.toCharArray()) {
            if (c < '0' || c > '7') continue;
            int i = c == '0' ? 6 : c - '1';
            if (sb.length() > 0) sb.append('、');
            sb.append(WEEK[i]);
        }
        return sb.length() == 0 ? week : sb.toString();
    }
}
