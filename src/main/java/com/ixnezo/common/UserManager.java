/*
 * Looks up a handle in the library's current device list on every call, checking each device and
 * then its slaves.
 */
package com.ixnezo.common;

import com.ixnezo.clib.CLib;
import com.ixnezo.clib.DevInfo;
import com.ixnezo.clib.Obj;
import com.ixnezo.clib.Slave;

public class UserManager {

    /** The device or gateway slave of this handle, or null. */
    public static Obj getObjByHandle(int handle, boolean isPhoneUser) {
        for (DevInfo dev : CLib.ClGetDevList()) {
            if (dev.handle == handle) {
                return dev;
            }
            // A gateway's slaves are searched right after the gateway itself, so an earlier match
            // wins when two entries share a handle; a null slave array is skipped.
            if (dev.slaves != null) {
                for (Slave slave : dev.slaves) {
                    if (slave.handle == handle) {
                        return slave;
                    }
                }
            }
        }
        return null;
    }
}
