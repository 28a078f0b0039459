/*
 * Holds one device's state as the library reports it; its display name falls back to the sn when
 * the nickname is null or empty.
 */
package com.ixnezo.clib;

/**
 * 设备信息
 */
public class DevInfo extends Obj {
    public int sub_type;
    public int ext_type;
    public String nickname;
    public boolean is_login;
    public boolean is_online;
    public int last_err;
    public ComUdpInfo com_udp_info;
    /** A firmware upgrade offered for this device, or null. */
    public DevUpgradeInfo upInfo;
    /** A gateway's slaves, or null. */
    public Slave[] slaves;

    public String getShowNickorName() {
        if (nickname != null && nickname.length() > 0) {
            return nickname;
        }
        return String.valueOf(sn);
    }

    /**
     * True only when an upgrade is offered and that upgrade has a URL to download.
     */
    public boolean isUpgradeRead() {
        return upInfo != null && upInfo.url != null;
    }
}
