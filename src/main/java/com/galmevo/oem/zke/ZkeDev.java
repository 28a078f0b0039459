/*
 * Describes one device type to the shared WuDev framework: its category, colours, icons, and which
 * screens open for control and setup. The status text and status colour both read the ZKCleanner
 * data attached to the device's UDP info. They choose among offline, logging-in, power-off and
 * power-on states. getDevDescTextAndColor combines the two only when the parent returns null. Each
 * of those reads overwrites the zkInfo field, so it holds data only for the device looked at last.
 */
package com.galmevo.oem.zke;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.ixnezo.clib.DevInfo;
import com.ixnezo.clib.ZKCleanner;
import com.ixnezo.devtype.WuDev;
import com.ixnezo.utils.SoundUtls;
import com.ixnezo.utils.SystemInfo;
import com.galmevo.airplug.BaseActivity;
import com.galmevo.eplug.EplugModInfoActivity;
import com.galmevo.oem.zke.ui.ZkeTabActivity;

import java.util.ArrayList;

public class ZkeDev extends WuDev {

    private ZKCleanner zkInfo = null;

    public ZkeDev(int[] devTypes, ArrayList<String> ids) {
        super(devTypes, ids);
    }

    public ZkeDev(int[] devTypes, int[][] devExtTypes, ArrayList<String> ids) {
        super(devTypes, devExtTypes, ids);
    }

    @Override
    public int getCategory() {
        return 1;
    }

    @Override
    public int getCategoryColor(Context ctx) {
        return ctx.getResources().getColor(R.color.main_blue);
    }

    /**
     * Returns false without sending any command, whatever the requested state.
     */
    @Override
    public boolean setPower(DevInfo dev, boolean onoff) {
        return false;
    }

    @Override
    public void setPowerEffect(SoundUtls sound, boolean onoff) {
        if (onoff) {
            sound.playSound(3);
        } else {
            sound.playSound(2);
        }
    }

    @Override
    public int getPowerStat(DevInfo dev) {
        // Returns 2 for every device, including null.
        return 2;
    }

    @Override
    public boolean isSubDevInfoValid(DevInfo devInfo) {
        return devInfo != null;
    }

    @Override
    public int getDevDescColor(Context ctx, DevInfo dev) {
        int red = ctx.getResources().getColor(R.color.red);
        int green = ctx.getResources().getColor(R.color.green);
        int black = ctx.getResources().getColor(R.color.black);
        // Red when the network state is -1, or when last_err is nonzero and at most 14. For
        // example, last_err 5 gives red, while 0 or 20 go on to the checks below.
        if ( SystemInfo.getInstance().netState != -1 &&
                ( dev == null || dev.last_err == 0 || dev.last_err > 14) ) {
            // A null device, or one not both logged in and online, gets green here.
            if (dev != null && dev.is_login && dev.is_online) {
                // zkInfo is set from this device alone; a device without ZKCleanner data leaves it
                // null.
                zkInfo = null;
                if (dev != null && dev.com_udp_info!=null && dev.com_udp_info.device_info!=null && dev.com_udp_info.device_info instanceof ZKCleanner) {
                    zkInfo = (ZKCleanner)dev.com_udp_info.device_info;
                }
                // The checks run in order: no ZKCleanner data gives red, stat.type 0 gives green,
                // power off gives black, and anything else gives green.
                if (zkInfo == null)
                    return red;
                else if (zkInfo.stat.type == 0)
                    return green;
                else if (!zkInfo.stat.onoff) {
                    return black;
                }
                else
                    return green;
            }
            else {
                return green;
            }
        }
        else {
            return red;
        }
    }

    @Override
    public String getDevDescText(Context ctx, DevInfo dev) {
        String str;
        // Only online devices with UDP info are read here; every other case takes the parent's
        // text.
        if (dev!=null && dev.is_online && dev.com_udp_info != null) {
            zkInfo = null;
            if (dev != null && dev.com_udp_info!=null && dev.com_udp_info.device_info!=null && dev.com_udp_info.device_info instanceof ZKCleanner) {
                zkInfo = (ZKCleanner)dev.com_udp_info.device_info;
            }
            // An online device without ZKCleanner data still reports offline, and stat.type 0
            // reports logging in, matching the colour order above.
            if (dev == null || !dev.is_online || zkInfo == null)
                str = ctx.getString(R.string.sys_dev_state_offline);
            else if (zkInfo.stat.type == 0)
                str = ctx.getString(R.string.sys_dev_state_logining);
            else if (!zkInfo.stat.onoff)
                str = ctx.getString(R.string.smart_match_set_power_off);
            else
                str = ctx.getString(R.string.smart_match_set_power_on);
        }
        else {
            str = super.getDevDescText(ctx, dev);
        }
        return str;
    }

    @Override
    public SpannableStringBuilder getDevDescTextAndColor(Context ctx, DevInfo dev) {
        // A non-null result from the parent is returned as is, and the text and colour here are
        // not applied.
        SpannableStringBuilder builder = super.getDevDescTextAndColor(ctx, dev);
        if (builder == null) {
            builder = new SpannableStringBuilder(getDevDescText(ctx, dev));
            // One colour span covers the whole text, from 0 to its length.
            builder.setSpan(new ForegroundColorSpan(getDevDescColor(ctx, dev)),
                    0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    @Override
    public int getGroupTitleRid() {
        return R.string.app_name;
    }

    @Override
    public int getDevIconRid() {
        return R.drawable.dev_icon;
    }

    @Override
    public int getDevListTabColorRid() {
        return R.color.main_blue;
    }

    @Override
    public int getUpgradeTipRid() {
        return R.string.v3_dev_upgrate_desc;
    }

    @Override
    public void gotoControlPage(BaseActivity curActivity , Bundle b) {
        Intent intent = new Intent();
        // The caller's bundle is passed on unchanged to ZkeTabActivity.
        intent.setClass(curActivity, ZkeTabActivity.class);
        intent.putExtras(b);
        curActivity.startActivity(intent);
    }

    @Override
    public void gotoSmartconfigNextPage(BaseActivity curActivity ,Bundle b) {
        Intent intent = new Intent();
        intent.putExtras(b);
        intent.setClass(curActivity, EplugModInfoActivity.class);
        curActivity.startActivity(intent);
    }

    @Override
    public boolean checkData(DevInfo dev) {
        // Valid only when getSubDevInfo finds sub-device data for this device.
        return getSubDevInfo(dev) != null;
    }
}
