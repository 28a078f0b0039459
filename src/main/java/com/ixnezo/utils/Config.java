/*
 * Process-wide settings singleton whose public, mutable fields are filled by the app's
 * DevTypeHelper.setConfig and read elsewhere. Only showGuide starts true and languageManager
 * starts as a fresh manager; the other flags start false and the vendor id starts null.
 */
package com.ixnezo.utils;

import android.content.Context;

/**
 * The app's settings, filled by its DevTypeHelper.
 */
public class Config {
    private static Config instance;

    public boolean is_support_tempFah;
    public boolean supportFAQ;
    public boolean is_support_group;
    public boolean use_local_about;
    public boolean is_support_phone;
    public boolean is_support_auto_jump;
    public String airplug_vendorid;
    public boolean is_support_background;
    public boolean showGuide = true;
    public LanguageManager languageManager = new LanguageManager();

    /**
     * The context is ignored; both overloads return the same instance.
     */
    public static Config getInstance(Context context) {
        return getInstance();
    }

    /**
     * synchronized so two first callers cannot create two instances.
     */
    public static synchronized Config getInstance() {
        if (instance == null) {
            instance = new Config();
        }
        return instance;
    }

    public void setShowGuide(boolean showGuide) {
        this.showGuide = showGuide;
    }
}
