/*
 * Shows text as a short toast on a thread that has a Looper.
 */
package com.ixnezo.view;

import android.content.Context;
import android.widget.Toast;

public class AlertToast {

    public static void showAlert(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
