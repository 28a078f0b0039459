/*
 * Each call builds its own SimpleDateFormat, so the methods share no formatter and can run on any
 * thread. The two-argument forms use the JVM default locale and time zone.
 */
package com.ixnezo.clib;

import android.app.Application;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Seconds since 1970 to and from local date text.
 */
public class Timer {

    public static String getTime(int seconds, String format) {
        // Multiplying by 1000L widens to long before the product, so large second counts do not
        // overflow int arithmetic.
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(seconds * 1000L));
    }

    /** 0 when the text does not match the format. */
    public static int getTime(String date, String format) {
        try {
            // Divides milliseconds by 1000 and truncates toward zero before the int cast, so any
            // fraction of a second is dropped.
            return (int) (new SimpleDateFormat(format, Locale.getDefault()).parse(date).getTime() / 1000);
        } catch (ParseException e) {
            return 0;
        }
    }

    /** The same text in the application's language. */
    public static String getTime(int seconds, String format, Application application) {
        // Takes the first locale of the application's resource configuration rather than the JVM
        // default; Configuration.getLocales needs API 24.
        Locale locale = application.getResources().getConfiguration().getLocales().get(0);
        return new SimpleDateFormat(format, locale).format(new Date(seconds * 1000L));
    }
}
