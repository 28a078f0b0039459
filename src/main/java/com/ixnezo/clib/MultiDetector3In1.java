/*
 * Holds one three-in-one detector's flags for CO, smoke and gas alarms and for a fault in each
 * sensor, and folds them into two summary checks plus a debug string.
 */
package com.ixnezo.clib;

/**
 * 多功能防盗报警器3in1
 */
public class MultiDetector3In1 {
    //boolean值true表示发生情况，false表示无
    public boolean detect_co;//co报警
    public boolean detect_smoke;//烟雾报警
    public boolean detect_gas;//煤气报警
    public boolean co_detector_fault;//co报警器故障
    public boolean smoke_detector_fault;//烟雾报警故障
    public boolean gas_detector_fault;//煤气报警故障
    public boolean is_bibi;

    /**
     * True when any of the three detections is set; fault flags and is_bibi do not count.
     */
    public boolean isAlarm(){
        return detect_co || detect_smoke || detect_gas;
    }

    /**
     * Reports a sensor fault regardless of whether any alarm is active.
     */
    public boolean isFault(){
        return co_detector_fault || smoke_detector_fault || gas_detector_fault;
    }

    @Override
    public String toString() {
        return "MultiDetector3In1: " +
                "detect_co[" + detect_co + "], " +
                "detect_smoke[" + detect_smoke + "], " +
                "detect_gas[" + detect_gas + "], " +
                "co_detector_fault[" + co_detector_fault + "], " +
                "smoke_detector_fault[" + smoke_detector_fault + "], " +
                "gas_detector_fault[" + gas_detector_fault + "], " +
                "is_bibi[" + is_bibi + "]";
    }
}
