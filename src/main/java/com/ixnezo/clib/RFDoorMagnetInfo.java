/*
 * Same shape as the lock info: one history array, null until set.
 */
package com.ixnezo.clib;

/**
 * 门磁信息
 */
public class RFDoorMagnetInfo {
    public RFDoorHistoryInfo[] his;
}
