/*
 * Static helpers for device lookup by handle, conversion between dp and pixels, the application
 * context's screen size, and serial number display.
 */
package com.ixnezo.utils;

import android.content.Context;

import com.galmevo.airplug.CLibApplication;
import com.ixnezo.clib.CLib;
import com.ixnezo.clib.DevInfo;

public class MyUtils {

    /** The library's device of this handle, or null. */
    public static DevInfo getDevByHandle(int handle, boolean isPhoneUser) {
        // Searches top-level devices only, so a gateway slave's handle gives null here, unlike
        // UserManager.getObjByHandle.
        for (DevInfo dev : CLib.ClGetDevList()) {
            if (dev.handle == handle) {
                return dev;
            }
        }
        return null;
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to nearest for positive values: 3 dp at density
        // 2.75 is 8.25, plus 0.5 is 8.75, and the cast gives 8.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getGuideScreenWidth() {
        return CLibApplication.getAppContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getGuideScreenHeight() {
        return CLibApplication.getAppContext().getResources().getDisplayMetrics().heightPixels;
    }

    /** The sn as 12 digits in groups of four, e.g. 0001 2345 6789. */
    public static String formatSnShow(long sn) {
        // Zero-pads to at least 12 digits: 12345 becomes 000000012345 and shows as 0000 0001 2345.
        // A longer sn keeps its extra digits in the last group.
        String s = String.format("%012d", sn);
        return s.substring(0, 4) + " " + s.substring(4, 8) + " " + s.substring(8);
    }
}
