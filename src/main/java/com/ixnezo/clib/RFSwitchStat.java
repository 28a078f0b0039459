/*
 * Holds a multi-way RF switch's state, with on_off_stat as a bitmask where bit i is way i, and
 * sends each control command as a single byte mask.
 */
package com.ixnezo.clib;

/**
 * RF无线开关
 */
public class RFSwitchStat {
    public static final int ret = -2;
    public static final byte SUB_MODE_DL       = 1;
    public static final byte SUB_MODE_ZT1      = 2;
    public static final byte SUB_MODE_ZT2      = 3;
    public static final byte SUB_MODE_SINGLE_SWITCH = 4;//单路功率模块

    public static final int STYLE_MUTEX_YS  =    1; //互斥方案（每回路只能有一路点亮，即第一路点亮第二路应该是灭）

    public boolean         support_name_set;
    public boolean         support_time;
    public byte			  group_num;
    public int 		  on_off_stat;  //指示开关状态
    public byte   		  sub_mode;
    public RFSwitchName[]  keys;//按键名

    //设置控制开关
    public int sendAllCtrlCmd(int rf_handle, boolean on){
        byte pt[] = new byte[5];
        pt[0] = 0;
        pt[1] = 0;
        pt[2] = 0;
        if(on){
            // -1 sets all eight bits, so every way is switched on; 0 switches all off.
            pt[3] = -1;
        }else {
            pt[3] = 0;
        }
        return CLib.ClRFDevComCtrl(rf_handle, (byte)0,(byte)0,(byte)0, pt[3]);
    }

    public int sendCtrlCmd(int rf_handle, int index, boolean on){
        byte pt[] = new byte[5];
        pt[0] = 0;
        pt[1] = 0;
        pt[2] = 0;
        if(on){
            // Adds bit index to the current state, e.g. state 0b0101 with index 1 gives 0b0111;
            // only indexes 0 to 7 fit in the byte.
            pt[3] = (byte)(0x01 << index);
            pt[3] = (byte)(pt[3] | on_off_stat);
        }else {
            // 清除第index位的掩码
            pt[3] = (byte)(0x7fffffff >> (31-index) | (0xfffffffe << index));
            pt[3] = (byte)(pt[3] & on_off_stat);
        }
        return CLib.ClRFDevComCtrl(rf_handle, (byte)0,(byte)0,(byte)0, pt[3]);
    }

    public boolean getSwitchStat(int index){
        return index < group_num && (((on_off_stat >> index) & 0x01) == 1);
    }

    public boolean isSingleSwitch(){
        return group_num <=1;
    }
}
