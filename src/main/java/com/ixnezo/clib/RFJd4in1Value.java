/*
 * Holds one sensor reading; its copy constructor turns raw temperature into display units.
 */
package com.ixnezo.clib;

import com.ixnezo.utils.MyUtils;
import com.galmevo.airplug.CLibApplication;

/**
 * 传感器模块当前数据
 */

public class RFJd4in1Value {
    public int type;//见TAG_VALUE
    public boolean valid;//数据是否有效
    public int value;//数据

    public RFJd4in1Value(RFJd4in1Value item){
        if(item != null){
            this.type = item.type;
            this.valid = item.valid;

            // Only temperature is scaled: 235 tenths becomes 23, then MyUtils.getDisplayTemp
            // converts it; a null item leaves every field at its default.
            if(this.type == RFJd4in1Info.JMDP_TEMP){
                this.value = item.value / RFJd4in1Info.JMDP_TEMP_UNIT;
                this.value = MyUtils.getDisplayTemp(CLibApplication.getAppContext(), this.value);
            }else {
                this.value = item.value;
            }
        }
    }
}
