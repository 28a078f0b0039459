/*
 * Copies an hourly point, scaling its value down and converting it to the display temperature
 * unit.
 */
package com.ixnezo.clib;

import com.ixnezo.utils.MyUtils;
import com.galmevo.airplug.CLibApplication;

public class RFJd4in1HourPointItem {
    public int value;
    public int time;

    public RFJd4in1HourPointItem(int v, RFJd4in1HourPointItem item){
        if(item != null){
            this.time = item.time;
            // Integer division truncates, e.g. 235 with v 10 gives 23; v must not be 0.
            this.value = item.value / v;
            this.value = MyUtils.getDisplayTemp(CLibApplication.getAppContext(), this.value);
        }
    }

}
