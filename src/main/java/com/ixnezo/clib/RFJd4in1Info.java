/*
 * Holds a four-in-one sensor's current values, thresholds, hourly points and alarm states, keyed
 * by the JMDP type codes. The find methods scan each array for the first entry of the given type.
 * For temperature they return a new object built from the match; for other types they return the
 * stored entry itself, so a caller changing a non-temperature result changes this object's data.
 */
package com.ixnezo.clib;

/**
 * RF 四合一传感器模块
 */

public class RFJd4in1Info {
    public final static int JMDP_TEMP       = 0;
    public final static int JMDP_NOISE      = 1;
    public final static int JMDP_HUMI       = 2;
    public final static int JMDP_CO2        = 3;

    public final static byte ALARM_HIGH     = 1;
    public final static byte ALARM_LOW      = 2;

    /**
     * Stored temperatures are in tenths: RFJd4in1Value divides by this, so 235 becomes 23 before
     * display conversion.
     */
    public final static int JMDP_TEMP_UNIT  = 10;

    public RFJd4in1Value[] v;
    public RFJd4in1Threshold[] threshold;
    public RFJd4in1HourPoint[] hp;

    /**
     * For temperature the codes match ALARM_HIGH and ALARM_LOW.
     */
    public byte detect_temp;//0 正常，1表示高报，2表示低报  后面几个0表示正常，1表示高报
    public byte detect_noise;
    public byte detect_humi;
    public byte detect_co2;

    //下面报警属性不能与上面的报警协议混淆
    public boolean detect_co;//co报警
    public boolean detect_smoke;//烟雾报警
    public boolean detect_gas;//煤气报警
    public boolean co_detector_fault;//co报警器故障
    public boolean smoke_detector_fault;//烟雾报警故障
    public boolean gas_detector_fault;//煤气报警故障
    public boolean is_bibi;

    public RFJd4in1Value findValueByType(int type){
        if(v != null){
            for(RFJd4in1Value item : v){
                if(item.type == type){
                    return type == JMDP_TEMP ? new RFJd4in1Value(item) : item;
                }
            }
        }
        return null;
    }

    public RFJd4in1Threshold findThresholdByType(int type){
        if(threshold != null){
            for(RFJd4in1Threshold item : threshold){
                if(item.type == type){
                    return type == JMDP_TEMP ? new RFJd4in1Threshold(item) : item;
                }
            }
        }
        return null;
    }

    public RFJd4in1HourPoint findPointsByType(int type){
        if(hp != null){
            for(RFJd4in1HourPoint item : hp){
                if(item.type == type){
                    return type == JMDP_TEMP ? new RFJd4in1HourPoint(item) : item;
                }
            }
        }
        return null;
    }

    /**
     * Returns the alarm byte for a type; an unknown type yields 0, which reads as normal.
     */
    public byte getAlarmStatByType(int type){
        switch (type){
            case JMDP_TEMP:
                return detect_temp;
            case JMDP_NOISE:
                return detect_noise;
            case JMDP_HUMI:
                return detect_humi;
            case JMDP_CO2:
                return  detect_co2;
            default:
                return 0;
        }
    }
}
