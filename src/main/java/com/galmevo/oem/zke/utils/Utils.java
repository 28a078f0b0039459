/*
 * Averages a list of readings where -1 marks no data.
 */
package com.galmevo.oem.zke.utils;

import java.util.List;

public class Utils {

    /**
     * Mean of the entries holding data (-1 = no data); 0 when none do.
     */
    public static int getAverageValue(List<Integer> list) {
        int sum = 0, count = 0;
        for (int v : list) {
            if (v != -1) {
                sum += v;
                count++;
            }
        }
        // Integer division truncates: 10, -1 and 15 give 25 over 2 readings, so 12.
        return count == 0 ? 0 : sum / count;
    }
}
