/*
 * Turns two offsets, given in minutes from now, into the hour and minute of the clock time they
 * land on, and formats them for display. The constructor, initOnTime and initOffTime store each
 * offset and compute its hour and minute once, from the current time at the moment of the call, so
 * the stored pair does not move as time passes. getOnTimeStr and getOffTimeStr pass that pair to
 * getTimeStr, which adds a next-day label when the pair is earlier than the current clock time.
 */
package com.galmevo.oem.zke.utils;

import android.content.Context;
import android.util.Log;

import com.ixnezo.clib.Timer;
import com.ixnezo.utils.Config;
import com.ixnezo.utils.LanguageManager;
import com.galmevo.oem.zke.R;

import java.text.DecimalFormat;

public class LocalTimeHelper {

    /**
     * 格式化数字，使得数字的宽度一直是2，当数字小于10时，前面补零
     */
    private DecimalFormat nf = new DecimalFormat("00");

    /** 本地时间的开启时刻 */
    private int relOnHour;
    private int relOnMin;
    /** 本地时间的关闭时刻 */
    private int relOffHour;
    private int relOffMin;

    /** 开启时间，相对当前时间的分钟数 */
    private short onTime;
    /** 关闭时间，相对当前时间的分钟数 */
    private short offTime;

    public short getOnTime() {
        return onTime;
    }

    /**
     * Only stores the offset; relOnHour and relOnMin keep their old values, so call initOnTime to
     * recompute them.
     */
    public void setOnTime(short onTime) {
        this.onTime = onTime;
    }

    public short getOffTime() {
        return offTime;
    }

    public void setOffTime(short offTime) {
        this.offTime = offTime;
    }

    public int getOffHour() {
        return relOffHour;
    }

    public int getOffMin() {
        return relOffMin;
    }

    public int getOnHour() {
        return relOnHour;
    }

    public int getOnMin() {
        return relOnMin;
    }

    public LocalTimeHelper(short onTime, short offTime) {
        initOnTime(onTime);
        initOffTime(offTime);
    }

    /** 根据相对分钟数计算本地时间的开启时刻对应的小时和分钟 */
    public void initOnTime(short onTime) {
        setOnTime(onTime);
        int currTimeSeconds = (int) (System.currentTimeMillis() / 1000);
        int currTimeMin = currTimeSeconds / 60;
        // The current time is cut to whole minutes before the offset is added, so its seconds are
        // dropped: at 125 s past the epoch with onTime 90, currTimeMin is 2 and totalSecond is (2
        // + 90) * 60 = 5520.
        int totalSecond = (currTimeMin + onTime) * 60;

        // The hour and minute text from the HH and mm patterns is parsed back to int, so leading
        // zeros are lost here and restored later by nf.
        relOnHour = Integer.valueOf(Timer.getTime(totalSecond, "HH"));
        relOnMin = Integer.valueOf(Timer.getTime(totalSecond, "mm"));

        Log.d("DEBUG", "initOnTime " + " onTime = " + onTime + ", relOnHour = " + relOnHour + ", relOnMin = "
                + relOnMin);
    }

    /** 根据相对分钟数计算本地时间的关闭时刻对应的小时和分钟 */
    public void initOffTime(short offTime) {
        setOffTime(offTime);
        int currTimeSeconds = (int) (System.currentTimeMillis() / 1000);
        int currTimeMin = currTimeSeconds / 60;
        // Same whole-minute rounding as initOnTime; a negative offset gives a clock time earlier
        // than now.
        int totalSecond = (currTimeMin + offTime) * 60;

        relOffHour = Integer.valueOf(Timer.getTime(totalSecond, "HH"));
        relOffMin = Integer.valueOf(Timer.getTime(totalSecond, "mm"));

        Log.d("DEBUG", "initOffTime " + " offTime = " + offTime + ", relOffHour = " + relOffHour + ", relOffMin = "
                + relOffMin);
    }

    /**
     * 判断是否是第二天
     * 
     * @param hour 时
     * @param min 分
     * @return 给定时刻早于当前时刻时返回true
     */
    public boolean isTomorrow(int hour, int min) {
        int currSeconds = (int) (System.currentTimeMillis() / 1000);
        int currHour = Integer.valueOf(Timer.getTime(currSeconds, "HH"));
        int currMin = Integer.valueOf(Timer.getTime(currSeconds, "mm"));

        // Only hour and minute are compared, not the date: at 14:30, 09:15 gives true, while 14:30
        // and 14:45 give false.
        if (hour < currHour) {
            return true;
        }

        if (hour == currHour && min < currMin) {
            return true;
        }

        return false;
    }

    /** 获取格式化的时间字符串 */
    public String getTimeStr(Context context, int hour, int min) {
        StringBuffer timeStr = new StringBuffer();
        if (isTomorrow(hour, min)) {
            timeStr.append(context.getString(R.string.intell_temp_nextday));
        }
        // The space is added only after a non-empty next-day label, and only when the language is
        // English.
        if (timeStr.length() > 0 && Config.getInstance().languageManager.isLanguage(LanguageManager.LanguageId.LANG_EN)) {
            timeStr.append(" ");
        }
        // nf pads to two digits, so hour 7 and minute 5 give 07:05.
        timeStr.append(nf.format(hour));
        timeStr.append(":");
        timeStr.append(nf.format(min));

        return timeStr.toString();
    }

    /** 获取开启时间字符串 */
    public String getOnTimeStr(Context context) {
        return getTimeStr(context, relOnHour, relOnMin);
    }

    /** 获取关闭时间字符串 */
    public String getOffTimeStr(Context context) {
        return getTimeStr(context, relOffHour, relOffMin);
    }
}
