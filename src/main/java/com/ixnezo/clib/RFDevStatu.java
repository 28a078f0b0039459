package com.ixnezo.clib;

/**
 * 射频设备状态信息，包括灯状态、锁状态
 */
public class RFDevStatu {
    /**
     * dev_type codes; the numbering jumps from 4 to 13, so codes in between have no name here.
     */
    public static final int D_T_UNKNOWN 	 = 0;
    public static final int D_T_LAMP         = 1;//台灯
    public static final int D_T_DOOR_LOCK 	 = 2;//门锁
    public static final int D_T_DOOR_MAGNET  = 3;//门磁
    public static final int D_T_DHX_SWITCH = 4;
    public static final int D_T_HTLLOCK   = 13;


    public boolean         is_allow_upgrade;   // 是否允许升级
    public int  bind_time;
    public int         dev_type;       //设备类型
    public byte			 work;               //当前的状态
    public int 	 last_run_time;         // 上一次工作事件，秒
    public int 	 last_online_time;      //最后一次在线时间
    public int 	 ctrl_ok;               //数据
    public long     ctrl_total;          //统计数据
    public int 	 rfrx;                  //信号强度
    public byte			 is_ctrl;               // 在是否启动之前，确定是否可以进行控制权限
    /**
     * Runtime type depends on the device; check with instanceof before casting.
     */
    public Object    dev_priv_data;      // 具体设备结构的指针
    /**
     * Meaningful only when reset_num_valid is true.
     */
    public int       reset_num;          //复位次数
    public boolean         reset_num_valid;   //复位次数是否有效
    public int 	 ctrl_min;
    public int 	 ctrl_max;
    public int 	 ctrl_msec;
    /**
     * Test bits with masks, e.g. dev_support & 0x02 for auto work.
     */
    public byte			 dev_support;        //对设备支持的操作    bit0: work区（组播时）   bit1: 自动工作
    public short     work_list_cnt;     //自动工作的列表
    public int		 ctrl_fail;

    public  RfCommHistoryInfo   chi;       //一些特殊历史纪录
    public  RfCommAlarmInfo     cai;       //一些特殊告警

    public boolean  is_support_macbee_v20;
    public short     linkretry;//中继机的重传包数

    public byte[] rfdev_ability;//bit0 控制 bit1 所有告警恢复  bit2单个告警 3告警配置 4device_ext_info  bit5阀值配置  bit6 表示0x75扩展协议中是否使用的是Tullips推送状态
    public RFDevWorkT[] work_list;
}
