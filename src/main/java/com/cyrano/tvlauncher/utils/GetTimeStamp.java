package com.cyrano.tvlauncher.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Unix time in seconds, as the server sends and expects it. */
public class GetTimeStamp {
    public static String timeStamp() {
        // Integer division drops the milliseconds: 1700000000999 ms gives "1700000000".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /** Formats a time stamp in seconds, e.g. with "yyyy-MM-dd HH:mm". */
    public static String timeStamp2Date(String seconds, String format) {
        // seconds must be decimal digits, or Long.parseLong throws NumberFormatException.
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date(Long.parseLong(seconds) * 1000));
    }
}
