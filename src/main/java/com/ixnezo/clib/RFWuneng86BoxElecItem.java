package com.ixnezo.clib;

public class RFWuneng86BoxElecItem implements Comparable<RFWuneng86BoxElecItem> {
    private static final int ELE_INVALID = -1; //无效

	public int ele;//用电量
	public int timestamp;//时间戳

	public boolean isValid(){
        return ele != ELE_INVALID && ele >= 0 && timestamp != 0;
    }

    @Override
    public int compareTo(RFWuneng86BoxElecItem another) {
        // Subtracts this item's timestamp from the other's, so larger timestamps sort first.
        return another.timestamp - this.timestamp;
    }
}
