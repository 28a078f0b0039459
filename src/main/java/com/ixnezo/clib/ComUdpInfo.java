/*
 * Holds a device's type-specific data as a plain Object, which readers cast to the type they
 * expect.
 */
package com.ixnezo.clib;

/**
 * The device's own data as its type reports it, e.g. a ZKCleanner for the purifier.
 */
public class ComUdpInfo {
    public Object device_info;
}
