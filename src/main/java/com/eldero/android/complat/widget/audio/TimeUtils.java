package com.eldero.android.complat.widget.audio;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times of recordings.
 */
public class TimeUtils {

    /** Milliseconds as m:ss (h:mm:ss from an hour on). */
    public static String formatDuration(int millis) {
        int seconds = Math.max(0, millis) / 1000;
        int hours = seconds / 3600;
        int minutes = seconds / 60 % 60;
        return hours > 0 ? String.format(Locale.CHINA, "%d:%02d:%02d", hours, minutes, seconds % 60)
                : String.format(Locale.CHINA, "%d:%02d", minutes, seconds % 60);
    }

    /** The current time as yyyyMMddHHmmss, for file names. */
    public static String getTimeString() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
    }
}
