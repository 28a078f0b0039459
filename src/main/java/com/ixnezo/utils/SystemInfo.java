/*
 * Process-wide holder of the last network state read; netState changes only when updateNetState is
 * called.
 */
package com.ixnezo.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The phone's state; netState is the active network's type, -1 without network.
 */
public class SystemInfo {
    private static SystemInfo instance = new SystemInfo();

    public int netState = -1;

    public static SystemInfo getInstance() {
        return instance;
    }

    public void updateNetState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A network that exists but is not connected also gives -1; otherwise the value is a
        // ConnectivityManager type constant such as TYPE_WIFI.
        netState = info != null && info.isConnected() ? info.getType() : -1;
    }
}
