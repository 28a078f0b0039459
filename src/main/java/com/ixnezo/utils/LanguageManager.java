/*
 * Picks the app's language by matching the system locale's language code against the supported
 * list, falling back to a default, and applies that choice to a context's resources. getLanguage
 * recomputes on every call, so a change to Locale.getDefault takes effect at the next lookup.
 */
package com.ixnezo.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The languages the app offers: the system's when it is one of them, else the default.
 */
public class LanguageManager {
    public enum LanguageId {
        LANG_ZH(Locale.CHINESE), LANG_EN(Locale.ENGLISH);

        public final Locale locale;

        LanguageId(Locale locale) {
            this.locale = locale;
        }
    }

    /**
     * Empty until setSupportLanguage runs; with an empty list every lookup returns the default.
     * The given list is held as is, not copied.
     */
    private List<LanguageId> supportLangs = new ArrayList<LanguageId>();
    /**
     * English is only the starting default; an app can change it with setDefLanguage.
     */
    private LanguageId defLanguage = LanguageId.LANG_EN;

    public void setSupportLanguage(List<LanguageId> langs) {
        supportLangs = langs;
    }

    public void setDefLanguage(LanguageId lang) {
        defLanguage = lang;
    }

    public LanguageId getLanguage() {
        String sys = Locale.getDefault().getLanguage();
        for (LanguageId lang : supportLangs) {
            // Compares only the language code, so zh_CN and zh_TW both match LANG_ZH, while French
            // matches nothing.
            if (lang.locale.getLanguage().equals(sys)) {
                return lang;
            }
        }
        return defLanguage;
    }

    public boolean isLanguage(LanguageId lang) {
        return getLanguage() == lang;
    }

    /** Puts the chosen language on the context's resources. */
    public void applyLanguage(Context context) {
        Resources res = context.getResources();
        Configuration conf = res.getConfiguration();
        // Sets the locale on the resources' Configuration, then updateConfiguration makes later
        // resource lookups through this context use it.
        conf.setLocale(getLanguage().locale);
        res.updateConfiguration(conf, res.getDisplayMetrics());
    }
}
