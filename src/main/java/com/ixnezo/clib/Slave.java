/*
 * A slave adds its RF status to the inherited handle fields.
 */
package com.ixnezo.clib;

/**
 * 网关下的从设备
 */
public class Slave extends Obj {
    public RFDevStatu rfdev;
}
