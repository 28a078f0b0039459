/*
 * Describes one RF device group under a gateway and decides whether its member list must be
 * fetched again.
 */
package com.ixnezo.clib;

/**
 * 射频设备组信息
 */
public class RFDevGroupInfo {
    public static final int RF_GPT_KNOWN       = 0;        //未知
    public static final int RF_GPT_LAMP         = 1;         //灯
    public static final int RF_GPT_DOOR        = 2;          //门锁
    public static final int RF_GPT_MAGNET       = 3;
    public static final int RF_GPT_DHX_SWITCH = 4;
    public static final int RF_GPT_SWITCH = 4;

    public boolean isCbGroup;
    public byte         group_id;       //用户设置的ID，若为0，则表示未设置。一个网关下的组ID是不同的
    public byte 	   group_type;     //0表示未知，1表示灯，2表示门锁，3表示感应，4表示插座
    public boolean     query_dev;
    public byte 	   reserved;
    public short		  dev_cnt;
    public String      	 name;
    public long[] dev_sn;		  //组内设备sn列表

    public DevInfo masterDevInfo;



    public boolean needToQuery(){
        // With query_dev true, dev_cnt 3 and two serials the result is true; with no serial list
        // it is true only when dev_cnt > 0.
        return !query_dev || (dev_sn != null ? dev_sn.length != dev_cnt : dev_cnt > 0);
    }
}
