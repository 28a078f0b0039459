/*
 * Thin wrapper that binds a fixed tag to android.util.Log's error and info levels; each Tag is a
 * shared constant whose only state is its name.
 */
package com.ixnezo.utils;

/**
 * android.util.Log under one tag a part: Log.Activity.e(msg), Log.CLib.i(msg).
 */
public class Log {
    public static final Tag Activity = new Tag("Activity");
    public static final Tag CLib = new Tag("CLib");

    public static class Tag {
        private final String tag;

        /**
         * Package-private, so only this package can add tags.
         */
        Tag(String tag) {
            this.tag = tag;
        }

        public void e(String msg) {
            android.util.Log.e(tag, msg);
        }

        public void i(String msg) {
            android.util.Log.i(tag, msg);
        }
    }
}
