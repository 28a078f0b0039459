/*
 * Wheel picker built on NumberPicker: setAdapter turns an adapter's strings into displayed values
 * over 0 to count - 1, and the current item is the picker's value. User scrolls and setCurrentItem
 * both feed the same listener list, so listeners see each change once. The minimum height is
 * visibleItems times itemHeight, recomputed whenever either is set.
 */
package com.ixnezo.utils.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;

public class WheelView extends NumberPicker {

    private ArrayList<OnWheelChangedListener> listeners = new ArrayList<OnWheelChangedListener>();
    private int visibleItems = 3;
    private int itemHeight;
    private boolean needAdjust;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // User scrolls come here; setCurrentItem tells the listeners itself.
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                notifyChanged(oldVal, newVal);
            }
        });
    }

    private void notifyChanged(int oldVal, int newVal) {
        for (OnWheelChangedListener l : listeners) {
            l.onChanged(this, oldVal, newVal);
        }
    }

    public void setAdapter(StringWheelAdapter adapter) {
        // The adapter must hold at least one item: an empty one gives a max of -1, which
        // NumberPicker rejects.
        String[] values = new String[adapter.getItemsCount()];
        for (int i = 0; i < values.length; i++) {
            values[i] = adapter.getItem(i);
        }
        // Old values must go first, or a new max longer than them is refused.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(values.length - 1);
        setDisplayedValues(values);
    }

    public void setCyclic(boolean cyclic) {
        setWrapSelectorWheel(cyclic);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        // itemHeight starts at 0, so the minimum height stays 0 until setItemHeight runs; either
        // order of the two setters ends with the same height.
        setMinimumHeight(visibleItems * itemHeight);
    }

    public void setTextSize(int size) {
        super.setTextSize(size);
    }

    public void setItemHeight(int height) {
        itemHeight = height;
        setMinimumHeight(visibleItems * itemHeight);
    }

    // 0 = hour wheel, 1 = minute wheel (10-minute steps).
    public void SetTimerWheel(int type) {
        // Sets only the content description; the wheel's values still come from setAdapter.
        setContentDescription(type == 0 ? "hour" : "minute");
    }

    // NumberPicker always settles on a whole item, so this is only kept.
    public void isNeedAdjust(boolean adjust) {
        needAdjust = adjust;
    }

    public void setCurrentItem(int index) {
        // setValue clamps an out-of-range index, or wraps it when wrapping is on, so the
        // notification uses the value read back.
        int old = getValue();
        setValue(index);
        // Notifies only on a real change; setting the same item again stays silent.
        if (getValue() != old) {
            notifyChanged(old, getValue());
        }
    }

    public int getCurrentItems() {
        return getValue();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        // Duplicates are kept, so a listener added twice is called twice.
        listeners.add(listener);
    }
}
