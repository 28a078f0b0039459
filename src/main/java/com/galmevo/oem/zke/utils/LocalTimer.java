/*
 * Converts between epoch seconds and date text in a caller-given pattern and the default locale,
 * and reads the current time as whole seconds.
 */
package com.galmevo.oem.zke.utils;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

// 本地时间
public class LocalTimer {

    public static String getTimeFromUtcSecond(int time, String formate) {
        //秒转化为日期格式
        SimpleDateFormat sdf = new SimpleDateFormat(formate, Locale.getDefault());
        // The long literal keeps the millisecond product from overflowing int.
        String date=sdf.format(new Date(time * 1000L));
        Log.d("DEBUG", "DATE " + date);
        return date;
    }

    public static String getUtcSecond(String time, String formate) {
        // Returned as null when parsing fails.
        String re_time=null;
        SimpleDateFormat sdf = new SimpleDateFormat(formate, Locale.getDefault());
        Date date;
        try {
            date = sdf.parse(time);
            long ts = date.getTime();
            // Integer division drops the leftover milliseconds.
            re_time = String.valueOf(ts / 1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return re_time;
    }

    public static int getCurrUtc1Second() {
        // The first ten digits of a thirteen-digit millisecond count are whole seconds, e.g.
        // 1234567890123 gives 1234567890.
        return Integer.valueOf(String.valueOf(System.currentTimeMillis()).substring(0, 10));
    }

    public static int getCurrSecond() {
        String re_time = String.valueOf(new Date().getTime()).substring(0,10);
        Log.d("DEBUG", "RE_TIME" + re_time);
        return Integer.valueOf(re_time);
    }
}
