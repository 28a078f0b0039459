/*
 * A spinner progress dialog that the back button can dismiss but a touch outside it cannot.
 */
package com.galmevo.oem.zke.utils;

import android.app.ProgressDialog;
import android.content.Context;

public class ProDialog extends ProgressDialog {

    public ProDialog(Context context) {
        super(context);
        this.setProgressStyle(STYLE_SPINNER);
        this.setIndeterminate(false);
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(true);
    }
}
