/*
 * Formats epoch milliseconds in the device's time zone as a day, or as a day with hours and
 * minutes; each call builds its own SimpleDateFormat, so no formatter is shared between threads.
 */
package com.eldero.android.complat.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of articles and list rows.
 */
public class TimeUtils {

    public static String formatDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }

    public static String formatTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }
}
