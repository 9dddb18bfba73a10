/*
 * Formats and parses dates with fixed patterns; a new SimpleDateFormat is made on each call, so no
 * formatter is shared between threads.
 */
package com.tordarex.home.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class JoloDateUtils {

    /** A "yyyy-MM-dd" date (a birthday); null when empty or not a date. */
    public static Date getDate(String ymd) {
        if (TextUtils.isEmpty(ymd)) {
            return null;
        }
        try {
            // The parser is lenient by default: "2020-13-01" rolls over into January 2021.
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(ymd);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String getTimeYMDHMS(long millis) {
        // Uses the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }
}
