/*
 * Keeps private state for upgrading an RF slave device: handle, types, serial, online flag,
 * status, gateway info, file helper, callback handler and context. No methods here read or write
 * it.
 */
package com.ixnezo.clib;

import android.content.Context;
import android.os.Handler;

import com.ixnezo.utils.FileUtils;

public class RFSlaveUpgrade {
    private boolean allowUpgradeByGw = false;// 在没有网络的情况下也允许升级（依靠网关去升级）
    private boolean isOnline;
    private int mStatus;
    private int devHandle;
    private int curExtType;
    private int curSubType;
    private long devSn;
    private FileUtils fileUtils;
    private RFDevGwInfo gwInfo;
    private Handler callBackHandler;

    private Context mContext;


}
