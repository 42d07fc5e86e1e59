package net.ralroren.base.utils.date;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats server times, which are epoch milliseconds, in the device's time zone.
 */
public class TimeUtil {

    private TimeUtil() {
    }

    /**
     * "2023-11-14" from epoch milliseconds held in a string; "" when it is empty or not a number.
     */
    public static String getYMD(String millis) {
        if (millis == null || millis.trim().isEmpty()) {
            return "";
        }
        try {
            return format(Long.parseLong(millis.trim()), "yyyy-MM-dd");
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /**
     * The time in the given pattern, e.g. "yyyy年MM月dd日".
     */
    public static String getYMD(long millis, String pattern) {
        return format(millis, pattern);
    }

    /**
     * Date and time to the second: "2023-11-14 22:13:20".
     */
    public static String getYMD06(long millis) {
        return format(millis, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Month, day, hour and minute: "11-14 22:13"; "" for no time.
     */
    public static String getMDHS(Long millis) {
        if (millis == null) {
            return "";
        }
        return format(millis, "MM-dd HH:mm");
    }

    private static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
