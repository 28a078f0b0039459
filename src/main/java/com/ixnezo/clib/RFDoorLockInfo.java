/*
 * Holds only a history array, which stays null until assigned.
 */
package com.ixnezo.clib;

/**
 * 门锁信息
 */
public class RFDoorLockInfo {
    public RFDoorHistoryInfo[] his;
}
