/*
 * Process-wide, in-memory set of serial numbers; nothing here removes an entry, and the set is
 * lost when the process ends.
 */
package com.ixnezo.utils;

import java.util.HashSet;
import java.util.Set;

/**
 * The devices whose upgrade the user has started.
 */
public class DevUpgradeRunCheck {
    private static DevUpgradeRunCheck instance = new DevUpgradeRunCheck();
    private Set<Long> checkedDevs = new HashSet<Long>();

    public static DevUpgradeRunCheck getInstance() {
        return instance;
    }

    public void addCheckedDev(long sn) {
        // Adding the same sn twice keeps one entry.
        checkedDevs.add(sn);
    }

    public boolean findCheckedDev(long sn) {
        return checkedDevs.contains(sn);
    }
}
