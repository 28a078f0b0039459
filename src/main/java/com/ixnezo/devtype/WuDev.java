/*
 * isMyDev decides whether a DevInfo belongs to this type by its sub type and, optionally, its ext
 * type. Subclasses supply the list colours and icons, power control and page navigation.
 * getSubDevInfo hands out the device's own data only after the subclass's isSubDevInfoValid
 * accepts the device.
 */
package com.ixnezo.devtype;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;

import com.galmevo.airplug.BaseActivity;
import com.galmevo.airplug.R;
import com.ixnezo.clib.DevInfo;
import com.ixnezo.utils.SoundUtls;

import java.util.ArrayList;

/**
 * One device type: the sub types (and per sub type the ext types) it handles, how the list shows
 * such a device, and which pages it opens.
 */
public abstract class WuDev {
    /**
     * devTypes and devExtTypes are parallel: devExtTypes[i] lists the ext types allowed for
     * devTypes[i].
     */
    private int[] devTypes;
    private int[][] devExtTypes;

    public WuDev(int[] devTypes, ArrayList<String> ids) {
        this(devTypes, null, ids);
    }

    public WuDev(int[] devTypes, int[][] devExtTypes, ArrayList<String> ids) {
        this.devTypes = devTypes;
        this.devExtTypes = devExtTypes;
    }

    /** The sub type is one of devTypes and, where ext types are given, the ext type one of its own. */
    public boolean isMyDev(DevInfo dev) {
        // Example: devTypes {5, 7} with devExtTypes {{1}, {2, 3}} matches sub type 7 with ext type
        // 3 at i = 1, but rejects sub type 5 with ext type 2.
        for (int i = 0; i < devTypes.length; i++) {
            if (devTypes[i] != dev.sub_type) {
                continue;
            }
            // Without ext types, a matching sub type alone is enough.
            if (devExtTypes == null) {
                return true;
            }
            // devExtTypes needs a non-null row for every matching index, or this line throws.
            for (int ext : devExtTypes[i]) {
                if (ext == dev.ext_type) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The device's own data, or null while it has none. */
    public Object getSubDevInfo(DevInfo dev) {
        // The subclass check runs first; the null test on com_udp_info then guards the field read.
        if (!isSubDevInfoValid(dev) || dev.com_udp_info == null) {
            return null;
        }
        return dev.com_udp_info.device_info;
    }

    public String getDevDescText(Context ctx, DevInfo dev) {
        // A null device shows as offline rather than throwing.
        return ctx.getString(dev != null && dev.is_online ? R.string.sys_dev_state_online : R.string.sys_dev_state_offline);
    }

    /** A type that colours parts of its text returns them here; null lets the type build it. */
    public SpannableStringBuilder getDevDescTextAndColor(Context ctx, DevInfo dev) {
        return null;
    }

    public abstract int getCategory();

    public abstract int getCategoryColor(Context ctx);

    public abstract boolean setPower(DevInfo dev, boolean onoff);

    public abstract void setPowerEffect(SoundUtls sound, boolean onoff);

    public abstract int getPowerStat(DevInfo dev);

    public abstract boolean isSubDevInfoValid(DevInfo devInfo);

    public abstract int getDevDescColor(Context ctx, DevInfo dev);

    public abstract int getGroupTitleRid();

    public abstract int getDevIconRid();

    public abstract int getDevListTabColorRid();

    public abstract int getUpgradeTipRid();

    public abstract void gotoControlPage(BaseActivity curActivity, Bundle b);

    public abstract void gotoSmartconfigNextPage(BaseActivity curActivity, Bundle b);

    public abstract boolean checkData(DevInfo dev);
}
