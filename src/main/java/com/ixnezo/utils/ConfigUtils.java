/*
 * Reads on/off flags from the app's private "config" preferences on every call, without caching.
 */
package com.ixnezo.utils;

import android.content.Context;

import com.galmevo.airplug.CLibApplication;

/**
 * The user's settings kept on the phone; sound and vibration are on until turned off.
 */
public class ConfigUtils {
    private static final String PREFS = "config";

    public static boolean getSoundEnable() {
        // The true default makes a missing key count as enabled; the application context must
        // exist before any call.
        return CLibApplication.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getBoolean("sound_enable", true);
    }

    public static boolean getViabrateEnable() {
        return CLibApplication.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getBoolean("vibrate_enable", true);
    }
}
