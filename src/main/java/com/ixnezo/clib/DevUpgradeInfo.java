/*
 * Downloads a device's firmware and passes it to the library. download() copies url into a cache
 * file on a new thread and reports progress after each chunk, then posts the library upgrade call
 * to the main thread. Outcomes go to the handler set by setDownLoadCallbackHandler as messages
 * with the kind in what, the percent in arg1 and the device handle in arg2.
 */
package com.ixnezo.clib;

import android.os.Handler;
import android.os.Looper;

import com.galmevo.airplug.CLibApplication;
import com.ixnezo.utils.DevUpgradeRunCheck;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;

/**
 * A firmware upgrade offered for one device: download() fetches url in the background, tells the
 * handler the progress, then hands the file to the library.
 */
public class DevUpgradeInfo {
    public static final int DOWNLOAD_PROGRESS = 1;  // arg1: percent
    public static final int DOWNLOAD_DONE = 2;
    public static final int DOWNLOAD_FAILED = 3;

    public int handle;
    public long sn;
    public String url;
    private Handler callbackHandler;

    public DevUpgradeInfo(int handle, long sn, String url) {
        this.handle = handle;
        this.sn = sn;
        this.url = url;
    }

    public void setDownLoadCallbackHandler(Handler handler) {
        callbackHandler = handler;
    }

    public void download() {
        // The sn is recorded with DevUpgradeRunCheck before the download starts, whatever its
        // outcome.
        DevUpgradeRunCheck.getInstance().addCheckedDev(sn);
        final Handler main = new Handler(Looper.getMainLooper());
        // Named by handle, so a later download for the same handle overwrites the file.
        final File file = new File(CLibApplication.getAppContext().getCacheDir(), "upgrade_" + handle + ".bin");
        new Thread() {
            @Override
            public void run() {
                boolean ok = true;
                try {
                    URLConnection conn = new java.net.URL(url).openConnection();
                    // Can be -1 when the server sends no length; progress then stays at 0.
                    int total = conn.getContentLength();
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(file);
                    byte[] buf = new byte[8192];
                    long done = 0;
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                        done += n;
                        // Long arithmetic keeps done * 100 from overflowing on large files: 4096
                        // of 16384 bytes reports 25. One message is sent per chunk from this
                        // thread, and the handler delivers it on its own looper.
                        report(DOWNLOAD_PROGRESS, total > 0 ? (int) (done * 100 / total) : 0);
                    }
                    out.close();
                    in.close();
                } catch (Exception e) {
                    // Any failure, including a bad URL, skips the library call below and reports
                    // DOWNLOAD_FAILED.
                    ok = false;
                }
                final boolean downloaded = ok;
                // The library call runs on the main looper, not on this download thread.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only a 0 result from ClDevUpgrade counts as done.
                        if (downloaded && CLib.ClDevUpgrade(handle, file.getPath()) == 0) {
                            report(DOWNLOAD_DONE, 100);
                        } else {
                            report(DOWNLOAD_FAILED, 0);
                        }
                    }
                });
            }
        }.start();
    }

    private void report(int what, int percent) {
        // With no handler set, reports are dropped.
        if (callbackHandler != null) {
            callbackHandler.obtainMessage(what, percent, handle).sendToTarget();
        }
    }
}
