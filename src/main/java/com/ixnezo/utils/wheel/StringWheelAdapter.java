/*
 * Gives read-only index access to a string list; WheelView.setAdapter reads every item once into
 * its displayed values.
 */
package com.ixnezo.utils.wheel;

import java.util.List;

public class StringWheelAdapter {

    private List<String> items;

    // The second argument is not used by the wheels here; callers pass 0.
    public StringWheelAdapter(List<String> items, int length) {
        this.items = items;
    }

    public int getItemsCount() {
        return items.size();
    }

    public String getItem(int index) {
        return items.get(index);
    }
}
