/*
 * which is the tapped row's index and item its text, as MoreMenuDialog reports them.
 */
package com.ixnezo.view.dialog;

/**
 * A dialog whose entries report the tapped item's text.
 */
public interface CustomDialogInterface {
    void dismiss();

    interface OnClickListener {
        void onClick(CustomDialogInterface dialog, int which, CharSequence item);
    }
}
