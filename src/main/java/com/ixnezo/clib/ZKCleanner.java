/*
 * Holds one air purifier's current status and a 24-slot set of readings. The control page tests
 * read a device's device_info as this type and expect taps to change the stat fields. Both parts
 * are created eagerly, so readers never see a null stat or day_data.
 */
package com.ixnezo.clib;

/**
 * 空气净化器状态与日数据
 */
public class ZKCleanner {
    public ZKCleannerStat stat = new ZKCleannerStat();
    public ZKCleannerDayData day_data = new ZKCleannerDayData();

    public static class ZKCleannerStat {
        /** 0 while the device is not ready */
        public int type;
        public boolean onoff;
        public int mode;
        public int wind;
        public int fresh;
        public int antibiosis;
        public int pm25;
        public int temp;
        public int co2;
        public int aqi;
        public int maintain;
        /** hours run */
        public int uptime;
        /** minutes to power on / off, 0 = none */
        public int ontime;
        public int offtime;
    }

    public static class ZKCleannerDayItem {
        /**
         * -1 marks a slot with no reading, which keeps 0 usable as a real value.
         */
        public int pm25 = -1;
        public int co2 = -1;
    }

    public static class ZKCleannerDayData {
        /**
         * Fixed at 24 slots indexed 0 to 23.
         */
        public ZKCleannerDayItem[] items = new ZKCleannerDayItem[24];

        public ZKCleannerDayData() {
            // Filling every slot here means items[i] is never null, so callers can write readings
            // without checks.
            for (int i = 0; i < items.length; i++) {
                items[i] = new ZKCleannerDayItem();
            }
        }
    }

    @Override
    public String toString() {
        // Reports only the status part; the day readings are left out.
        return "ZKCleanner: type[" + stat.type + "], onoff[" + stat.onoff + "], mode[" + stat.mode
                + "], wind[" + stat.wind + "], fresh[" + stat.fresh + "], antibiosis[" + stat.antibiosis
                + "], pm25[" + stat.pm25 + "], temp[" + stat.temp + "], co2[" + stat.co2 + "], aqi[" + stat.aqi
                + "], maintain[" + stat.maintain + "], uptime[" + stat.uptime + "], ontime[" + stat.ontime
                + "], offtime[" + stat.offtime + "]";
    }
}
