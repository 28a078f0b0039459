/*
 * Thin subclass whose setMsg forwards to the inherited setMessage; all display behaviour comes
 * from ProDialog.
 */
package com.ixnezo.view.dialog;

import android.content.Context;

import com.galmevo.oem.zke.utils.ProDialog;

/**
 * The app's spinner dialog with a message.
 */
public class CustomProgressBarDialog extends ProDialog {

    public CustomProgressBarDialog(Context context) {
        super(context);
    }

    public void setMsg(String msg) {
        setMessage(msg);
    }
}
