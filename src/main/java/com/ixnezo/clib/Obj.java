/*
 * Data holder with no logic; UserManager.getObjByHandle returns either a DevInfo or a Slave
 * through this type.
 */
package com.ixnezo.clib;

/**
 * Something the library knows by handle: a device, or a slave behind a gateway. dev_info is the
 * device that reports for it (the device itself, or the slave's gateway).
 */
public class Obj {
    public int handle;
    public long sn;
    public DevInfo dev_info;
}
