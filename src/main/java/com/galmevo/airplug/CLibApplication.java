/*
 * Owns the app-wide library event path. onCreate hands CLib a main-looper handler whose messages
 * carry the event, object handle and callback handle in what, arg1 and arg2. Each message goes to
 * the CallbackHandler of every registered page. Pages join and leave through addActivity and
 * removeActivity, called from the base classes' onCreate and onDestroy. Subclasses install device
 * types in OnSetAppDevType.
 */
package com.galmevo.airplug;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixnezo.clib.CLib;
import com.ixnezo.utils.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the device library and hands each of its events to every live page.
 */
public abstract class CLibApplication extends Application {
    private static CLibApplication appContext;

    private final List<Activity> liveActivities = new ArrayList<Activity>();

    private final Handler eventHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Iterates a copy, so a page that registers or unregisters while handling an event
            // does not break the loop.
            for (Activity activity : new ArrayList<Activity>(liveActivities)) {
                // Relies on every registered page being one of the two page bases; any other
                // activity would fail the cast.
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).CallbackHandler(msg.what, msg.arg1, msg.arg2);
                } else {
                    ((BaseTabActivity) activity).CallbackHandler(msg.what, msg.arg1, msg.arg2);
                }
            }
        }
    };

    public static CLibApplication getAppContext() {
        return appContext;
    }

    /** Installs the app's device types and settings. */
    protected abstract void OnSetAppDevType();

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        // The library is started before the subclass installs device types.
        CLib.ClInit(eventHandler);
        OnSetAppDevType();
        Config.getInstance(this).languageManager.applyLanguage(this);
    }

    void addActivity(Activity activity) {
        liveActivities.add(activity);
        // The language setting is applied to each page as it registers.
        Config.getInstance().languageManager.applyLanguage(activity);
    }

    void removeActivity(Activity activity) {
        liveActivities.remove(activity);
    }
}
