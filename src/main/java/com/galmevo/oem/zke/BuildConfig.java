package com.galmevo.oem.zke;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
