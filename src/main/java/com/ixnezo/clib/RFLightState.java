/*
 * Carries the control state of an RF lamp: RGB channels, colour temperature, brightness and
 * support flags, plus local group bookkeeping. setLightState sends the whole object to the library
 * for a device handle, and getRGB packs the three channels into one int that can be compared with
 * the colour constants.
 */
package com.ixnezo.clib;

import java.util.List;

/**
 * 灯的RF状态
 * 属于灯的从设备扩展控制信息
 * CLib.ClRFLightState 从设备句柄
 */
public class RFLightState {
    public final static int RF_LIGHT_ACTION_RGB = 0;
    public final static int RF_LIGHT_ACTION_LIGHT = 1;
    public final static int RF_LIGHT_COLD_WHITE = 0x00000064;
    public final static int RF_LIGHT_COLD_NEUTER = 0x00000032;
    public final static int RF_LIGHT_COLD_WARM = 0x00000000;

    public final static int RF_LIGHT_COLOR_WARM =  0x00F29311;
    public final static int RF_LIGHT_COLOR_CUTE =  0x00F06292;
    public final static int RF_LIGHT_COLOR_COLD =  0x001DE9B6;
    public final static int RF_LIGHT_COLOR_READ =  0x00FFCD40;

    public final static int RF_LIGHT_COLOR_BRIGHT = 0x00FFFFFF;
    public final static int RF_LIGHT_COLOR_MOONLIGHT = 0x003949AB;

    public final static int RF_LIGHT_NIGHT_MODEID   = 7;
    public final static int RF_LIGHT_MODE_NIGHT = 0xFF050505;
    public final static int RF_LIGHT_MODE_NIGHT_RGB = 0xFF6C6C6C;

    public int lamp_type;	//灯类型 0表示是灯，1表示是灯条，2表示是彩灯
    public int ctrl_mode;//0-rgb 1-power
    public int r;//<0~255>
    public int g;//<0~255>
    public int b;//<0~255>
    public int cold;//<0~100>
    public int l;       //<0~100>
    public int value;//滑动条的值，用于记录最后一个滑动条
    public int action;
    public int lamp_ext_type;
    public int modeId;
    public byte powerDelay;//断电延时
    public boolean is_support_color_temp;
    public boolean is_support_rgb;
    public boolean is_support_delay;
    public int remote_count;
    public RFLampRmtCtrlInfo[] r_info;
    public boolean power;//开关状态 默认关闭0x00，开启0x01
    public byte flag;//用于sdk标识使用

    public int gwHandle;//网关handle，只在本地使用
    public List<Long> advanceSns;
    public List<Integer> advanceHandles;//网关高级组使用，其他组指灯列表，本地使用
    public RFLampRmtCtrlInfo advanceGroup;//网关高级组信息

    /**
     * Passes this object to CLib.ClRFLightState and returns its int result, so every field should
     * be set before the call.
     */
    public int setLightState(int rf_handle){
        return CLib.ClRFLightState(rf_handle, this);
    }

    public int getRGB(){
        // Packs the channels as 0xRRGGBB without alpha, e.g. r 0xF2, g 0x93, b 0x11 gives
        // 0xF29311, the warm colour; a channel above 255 would spill into its neighbour.
        return r << 16 | g << 8 | b;
    }
}
