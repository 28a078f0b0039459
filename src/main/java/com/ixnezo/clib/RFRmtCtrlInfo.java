package com.ixnezo.clib;

public class RFRmtCtrlInfo {
	/**
	 * Saved data is keyed by this prefix; renaming it loses access to stored entries.
	 */
	public final static String          SAVE_DATA_KEY = "rf_rmt_id_";  //保存的数据依赖这个 例如rf_rmt_id_xxxxxxx

	public int      handle;//从设备或者网关的句柄 当为网关句柄时，ctrl_kind取值跟红外转发界面的一样
	public int 	 r_id;//遥控ID
	public int 	 lamp_type;
	public RFRmtCtrlKeyInfo[] key;//红外按键列表
}
