/*
 * Callback for wheel changes; it carries the wheel and the old and new indexes.
 */
package com.ixnezo.utils.wheel;

public interface OnWheelChangedListener {

    /**
     * Called when the user moves the wheel to another item.
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
