/*
 * Builds confirmation dialogs; the reboot dialog puts the sn into its message and contacts the
 * device only when OK is tapped.
 */
package com.ixnezo.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.galmevo.airplug.R;
import com.ixnezo.clib.CLib;

public class CustomSlidDialog {

    /** Asks before rebooting the device; OK sends the reboot. */
    public static Dialog msgDevRebootDialog(final Activity activity, final int handle, String sn) {
        // Returns the dialog without showing it; the caller must call show.
        return new AlertDialog.Builder(activity)
                .setTitle(R.string.sys_dev_reroot)
                .setMessage(activity.getString(R.string.sys_dev_reroot_confirm, sn))
                .setNegativeButton(R.string.common_cancle, null)
                .setPositiveButton(R.string.common_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int ret = CLib.ClDevReboot(handle);
                        // A nonzero result is an error code passed to showRSErro for display; 0
                        // shows nothing.
                        if (ret != 0) {
                            CLib.showRSErro(activity, ret);
                        }
                    }
                }).create();
    }
}
