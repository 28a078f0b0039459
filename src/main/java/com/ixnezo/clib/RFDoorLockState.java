package com.ixnezo.clib;

public class RFDoorLockState {
    /**
     * Control codes: 1 opens the lock, 2 arms it.
     */
    public static final byte RDL_CTRL_OPEN = 1;	//开锁
    public static final byte RDL_CTRL_GRARD = 2;//布防

    public boolean         is_door_open;		//门是否打开
    public boolean         is_guard;			//是否布防
    public boolean 		 is_break_lock;		//锁是否被打开
    public int 	 battary;					//电量
    public boolean         is_battary_warn;	//电量报警
    public boolean         is_look_open;		//是否反锁开门
    public boolean 	    has_open_passwd;	//门禁密码开锁
    public boolean 	    has_break_door;		//防盗门报警
    public boolean 	    has_limit_fault;	//限位器没正常关闭报警
    public boolean		has_unlock_timeout;	//超时自动开锁提醒
    public boolean 	    has_moto_fault;		//电机故障
    public boolean		unlock_timeout_enable;//超时自动锁门是否启用
    /**
     * Signed byte: timeouts above 127 seconds read negative here; use unlock_timeout & 0xFF for
     * the real count.
     */
    public byte 		unlock_timeout;		//超时自动锁门超时时间，单位秒
    public byte		last_controller_id;	//最后一次控制的人的id


}
