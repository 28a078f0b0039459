/*
 * Holds a gateway's detailed state, including its RF groups, and turns those groups into per-group
 * UserInfo entries. The static helpers reach the groups through dev.com_udp_info.device_info,
 * which must be an RFDevGwInfo. buildGroupUserInfo creates one DevInfo per group that shares the
 * gateway's handle, sn and objs and carries the group_id, which getRFGroupInfo later uses to find
 * that group again.
 */
package com.ixnezo.clib;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 网关详细信息
 */
public class RFDevGwInfo {
    public boolean         is_upgrade;     //1升级 0不升级
    public  String[] upgrade_url;//长度为2，各是 固件和语音包升级url
    public boolean union_alarm_valid;
    public boolean union_alarm_onoff;//是否开启了开关联动报警
    public byte channel;
    public byte commpat;
    public byte[] upgrade_status;

    public boolean support_hpinfo;//是否支持插座功率获取

    public boolean is_support_sdl;

    public RFDevGroupInfo[] groupInfos;//组信息列表
    public RFHpGwInfo hpinfo;
    public RFRmtCtrlInfo[] rmtCtrlInfos;//所有红外转发按键的信息
    public RFDevGwBindLimit bind_limit_info;
    public RFLaMasterStat la_stat;

    public RFS302GwInfo s302_info;
    public boolean         support_s302_info;//是否支持定制527网关

    /**
     * Returns an empty list, never null, when the device is not a gateway or has no groups.
     */
    public static List<UserInfo> buildGroupUserInfo(@NonNull DevInfo dev){
        List<UserInfo> userInfos = new ArrayList<>();
        RFDevGroupInfo[] infos = getRFGroupInfos(dev);
        if(infos == null || infos.length <= 0){
            return  userInfos;
        }
        for(int i = 0; i < infos.length; i ++){
            RFDevGroupInfo g = infos[i];
            // Asks the library to refresh groups whose member list is stale; the entry is still
            // built from the current data either way.
            if(g.needToQuery()){//查询
                CLib.ClRFGroupQuery(dev.handle, infos[i].group_id);
            }

            DevInfo item = new DevInfo();
            item.sub_type = 152;
            item.ext_type = 2;
            item.nickname = infos[i].name;
            item.handle = dev.handle;//句柄要网关的
            item.objs = dev.objs;
            item.com_udp_info = dev.com_udp_info;
            item.sn = dev.sn;
            // Unnamed groups are named by array position, not group_id, so group 5 at index 0
            // becomes 网关组0.
            if(TextUtils.isEmpty(item.nickname)){
                item.nickname = "网关组" + i;
            }
            item.group_id = infos[i].group_id;

            UserInfo user = new UserInfo();
            // is_login and last_err come from the newly created item, not from the gateway dev.
            user.is_login = item.is_login;
            user.last_err = item.last_err;
            user.local_nickname = item.nickname;
            user.username = String.valueOf(dev.sn);//这里要网关的
            user.dev = new DevInfo[1];//只需要一个
            user.dev[0] = item;
            userInfos.add(user);
        }

        return userInfos;
    }

    public static RFDevGroupInfo[] getRFGroupInfos(@NonNull DevInfo dev){
        // Only a device whose device_info is an RFDevGwInfo has groups; any other device yields
        // null.
        if(dev.com_udp_info != null && dev.com_udp_info.device_info != null && dev.com_udp_info.device_info instanceof RFDevGwInfo){
            RFDevGwInfo rfinfo = (RFDevGwInfo)dev.com_udp_info.device_info;
            return rfinfo.groupInfos;
        }
        return null;
    }

    public static RFDevGroupInfo getRFGroupInfoByDev(@NonNull DevInfo dev, byte group_id){
        RFDevGroupInfo[] rfinfos = getRFGroupInfos(dev);
        if(rfinfos != null && rfinfos.length > 0){
            for(RFDevGroupInfo item : rfinfos){
                if(group_id == item.group_id){
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Matches on dev.group_id, so it suits the per-group DevInfo built by buildGroupUserInfo;
     * returns null if no group carries that id.
     */
    public static RFDevGroupInfo getRFGroupInfo(@NonNull DevInfo dev){
        RFDevGroupInfo[] rfinfos = getRFGroupInfos(dev);
        if(rfinfos != null && rfinfos.length > 0){
            for(RFDevGroupInfo item : rfinfos){
                if(dev.group_id == item.group_id){
                    return item;
                }
            }
        }
        return null;
    }
}
