package cn.velrilor.zwxt.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates shown in the lists and sent with the usage statistics.
 */
public class DateFormatUtils {

    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    /**
     * A millisecond timestamp as "yyyy-MM-dd HH:mm:ss"; an empty text when there is none.
     */
    public static String getDateString(Long millis) {
        if (millis == null) {
            return "";
        }
        return new SimpleDateFormat(DATE_TIME, Locale.CHINA).format(new Date(millis));
    }

    /**
     * The current time in milliseconds, as text.
     */
    public static String currentTimeMillis() {
        return String.valueOf(System.currentTimeMillis());
    }
}
