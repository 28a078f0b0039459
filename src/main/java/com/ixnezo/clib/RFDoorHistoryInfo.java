/*
 * Stores one door history record and orders records by time_stamp, oldest first.
 */
package com.ixnezo.clib;

public class RFDoorHistoryInfo implements Comparable<RFDoorHistoryInfo> {
    public boolean                    is_valid;
    public int                        time_stamp;
    public byte            info_type;
    public byte 		   ex_type;
    public byte		   ex_value;
    public boolean		 value;

    @Override
    public int compareTo(RFDoorHistoryInfo another) {
        if(this.time_stamp > another.time_stamp){
            return 1;
        }else if(this.time_stamp == another.time_stamp){
            return 0;
        }
        return -1;
    }
}
