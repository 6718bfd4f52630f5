/*
 * Formats the current date as year-month-day.
 */
package com.drarovia.readingpen.Util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /**
     * Today's date, e.g. 2026-12-17.
     */
    public static String getTime() {
        // Uses the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }
}
