/*
 * Base for an app's device type registry: a subclass fills wuDevs and Config, and getWuDev matches
 * a device against the list.
 */
package com.ixnezo.devtype;

import com.ixnezo.clib.DevInfo;

import java.util.ArrayList;

/**
 * The device types an app supports, and its settings.
 */
public abstract class DevTypeHelper {
    protected ArrayList<WuDev> wuDevs = new ArrayList<WuDev>();

    /** Fills Config for this app. */
    public abstract void setConfig();

    /** The type that handles this device, or null. */
    public WuDev getWuDev(DevInfo dev) {
        // The first match in list order wins, so a type added earlier takes precedence when two
        // types claim the same device.
        for (WuDev wuDev : wuDevs) {
            if (wuDev.isMyDev(dev)) {
                return wuDev;
            }
        }
        return null;
    }
}
