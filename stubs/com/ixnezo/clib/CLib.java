/*
 * Stand-in for the native device library (CLib) and the devices behind it: it is not the real
 * library. It reads the devices from the JSON file named by the system property zke.devices (see
 * README), keeps their state in memory, applies the commands the app sends and reports back with
 * events on the main looper, as the library would.
 *
 * Events handed to the dispatcher of ClInit as (event, obj_handle, err):
 *   1 login done, 2 logged out / dropped offline, 3 login failed, 11 back online,
 *   4 info changed (UE_INFO_MODIFY), 1233 day data arrived (SAE_ZKCLEANNER_DAY_DATA),
 *   1297 control ok (SAE_COMMON_CTRL_OK), 1298 control failed.
 */
package com.ixnezo.clib;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.galmevo.airplug.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CLib {
    public static final int ERR_UNKNOWN_DEV = -1;
    public static final int ERR_OFFLINE = -2;
    public static final int ERR_NO_FILE = -3;

    private static final int UE_LOGIN_OK = 1;
    private static final int UE_LOGOUT = 2;
    private static final int UE_INFO_MODIFY = 4;
    private static final int UE_DEV_ONLINE = 11;
    private static final int SAE_ZKCLEANNER_DAY_DATA = 1233;
    private static final int SAE_COMMON_CTRL_OK = 1297;
    private static final int SAE_COMMON_CTRL_FAILED = 1298;
    private static final long REBOOT_MS = 3000;

    private static Handler dispatcher;
    private static DevInfo[] devs = new DevInfo[0];
    /** each handle's entry of the device file: day data of a device, history of a slave */
    private static Map<Integer, JSONObject> files = new HashMap<Integer, JSONObject>();

    /** Starts the library: loads the devices and reports events to the dispatcher from now on. */
    public static void ClInit(Handler handler) {
        dispatcher = handler;
        files.clear();
        List<DevInfo> list = new ArrayList<DevInfo>();
        String path = System.getProperty("zke.devices");
        try {
            JSONArray arr = path == null ? new JSONArray()
                    : new JSONObject(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8))
                            .getJSONArray("devices");
            for (int i = 0; i < arr.length(); i++) {
                list.add(loadDev(arr.getJSONObject(i)));
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read the device file " + path, e);
        }
        devs = list.toArray(new DevInfo[0]);
    }

    private static DevInfo loadDev(JSONObject j) throws Exception {
        DevInfo dev = new DevInfo();
        dev.handle = j.getInt("handle");
        dev.sn = j.getLong("sn");
        dev.dev_info = dev;
        dev.nickname = j.optString("name", null);
        dev.sub_type = j.getInt("sub_type");
        dev.ext_type = j.optInt("ext_type");
        dev.is_online = j.optBoolean("online", true);
        dev.is_login = j.optBoolean("login", true);
        dev.last_err = j.optInt("last_err");
        files.put(dev.handle, j);
        if (j.has("upgrade")) {
            dev.upInfo = new DevUpgradeInfo(dev.handle, dev.sn, j.getString("upgrade"));
        }
        JSONObject s = j.optJSONObject("stat");
        if (s != null) {
            ZKCleanner zk = new ZKCleanner();
            zk.stat.type = s.optInt("type");
            zk.stat.onoff = s.optBoolean("onoff");
            zk.stat.mode = s.optInt("mode");
            zk.stat.wind = s.optInt("wind");
            zk.stat.fresh = s.optInt("fresh");
            zk.stat.antibiosis = s.optInt("antibiosis");
            zk.stat.pm25 = s.optInt("pm25");
            zk.stat.temp = s.optInt("temp");
            zk.stat.co2 = s.optInt("co2");
            zk.stat.aqi = s.optInt("aqi");
            zk.stat.maintain = s.optInt("maintain");
            zk.stat.uptime = s.optInt("uptime");
            zk.stat.ontime = s.optInt("ontime");
            zk.stat.offtime = s.optInt("offtime");
            fillDay(zk, dev.handle, Timer.getTime((int) (System.currentTimeMillis() / 1000), "yyyyMMdd"));
            dev.com_udp_info = new ComUdpInfo();
            dev.com_udp_info.device_info = zk;
        }
        JSONArray slaves = j.optJSONArray("slaves");
        if (slaves != null) {
            dev.slaves = new Slave[slaves.length()];
            for (int i = 0; i < slaves.length(); i++) {
                JSONObject js = slaves.getJSONObject(i);
                Slave slave = new Slave();
                slave.handle = js.getInt("handle");
                slave.sn = js.getLong("sn");
                slave.dev_info = dev;
                slave.rfdev = new RFDevStatu();
                slave.rfdev.dev_type = js.getInt("dev_type");
                slave.rfdev.dev_priv_data = slave.rfdev.dev_type == RFDevStatu.D_T_DOOR_MAGNET
                        ? new RFDoorMagnetInfo() : new RFDoorLockInfo();
                files.put(slave.handle, js);
                dev.slaves[i] = slave;
            }
        }
        return dev;
    }

    /** day_data from the file's hours for that date (keys yyyyMMdd, or days from today: 0, -1, ...); -1 where it has none. */
    private static void fillDay(ZKCleanner zk, int handle, String date) throws Exception {
        JSONObject days = files.get(handle).optJSONObject("days");
        JSONObject day = null;
        for (Iterator<String> it = days == null ? null : days.keys(); it != null && it.hasNext(); ) {
            String key = it.next();
            String keyDate = key;
            if (key.length() < 8) {
                Calendar c = Calendar.getInstance();
                c.add(Calendar.DAY_OF_MONTH, Integer.parseInt(key));
                keyDate = Timer.getTime((int) (c.getTimeInMillis() / 1000), "yyyyMMdd");
            }
            if (keyDate.equals(date)) {
                day = days.getJSONObject(key);
            }
        }
        for (int h = 0; h < 24; h++) {
            zk.day_data.items[h].pm25 = hour(day, "pm25", h);
            zk.day_data.items[h].co2 = hour(day, "co2", h);
        }
    }

    private static int hour(JSONObject day, String name, int h) {
        JSONArray a = day == null ? null : day.optJSONArray(name);
        return a == null ? -1 : a.optInt(h, -1);
    }

    public static DevInfo[] ClGetDevList() {
        return devs;
    }

    private static DevInfo find(int handle) {
        for (DevInfo dev : devs) {
            if (dev.handle == handle) {
                return dev;
            }
        }
        return null;
    }

    /** 0, or why the device can't take a command now. */
    private static int check(DevInfo dev) {
        if (dev == null) {
            return ERR_UNKNOWN_DEV;
        }
        return dev.is_online && dev.is_login ? 0 : ERR_OFFLINE;
    }

    private static void report(int event, int handle) {
        if (dispatcher != null) {
            dispatcher.obtainMessage(event, handle, 0).sendToTarget();
        }
    }

    /**
     * A purifier command: 1 power, 2 mode, 3 wind, 4 antibiosis, 5 fresh, 6 reset the maintenance
     * reminder, 7 timers (low 16 bits minutes to power on, high 16 to power off), 9 day data of the
     * day whose seconds (+ 28800) the value holds.
     */
    public static int ClZkCleannerCtrl(int handle, byte action, int value) {
        DevInfo dev = find(handle);
        int ret = check(dev);
        if (ret != 0) {
            return ret;
        }
        if (dev.com_udp_info == null || !(dev.com_udp_info.device_info instanceof ZKCleanner)) {
            return ERR_UNKNOWN_DEV;
        }
        ZKCleanner zk = (ZKCleanner) dev.com_udp_info.device_info;
        switch (action) {
            case 1: zk.stat.onoff = value == 1; break;
            case 2: zk.stat.mode = value; break;
            case 3: zk.stat.wind = value; break;
            case 4: zk.stat.antibiosis = value; break;
            case 5: zk.stat.fresh = value; break;
            case 6: zk.stat.maintain = 0; zk.stat.uptime = 0; break;
            case 7: zk.stat.ontime = value & 0xffff; zk.stat.offtime = value >>> 16; break;
            case 9:
                try {
                    fillDay(zk, handle, Timer.getTime(value - 28800, "yyyyMMdd"));
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
                report(SAE_ZKCLEANNER_DAY_DATA, handle);
                return 0;
            default:
                report(SAE_COMMON_CTRL_FAILED, handle);
                return 0;
        }
        report(SAE_COMMON_CTRL_OK, handle);
        report(UE_INFO_MODIFY, handle);
        return 0;
    }

    /** Adds to the slave's his[] (what the library holds) its records newer than lastTime. */
    public static int ClRFDevQueryHistory(int handle, int lastTime) {
        for (DevInfo dev : devs) {
            for (Slave slave : dev.slaves == null ? new Slave[0] : dev.slaves) {
                if (slave.handle != handle) {
                    continue;
                }
                if (check(dev) != 0) {
                    return check(dev);
                }
                JSONArray recs = files.get(handle).optJSONArray("his");
                Object info = slave.rfdev.dev_priv_data;
                RFDoorHistoryInfo[] old = info instanceof RFDoorMagnetInfo ? ((RFDoorMagnetInfo) info).his
                        : ((RFDoorLockInfo) info).his;
                List<RFDoorHistoryInfo> his = new ArrayList<RFDoorHistoryInfo>();
                if (old != null) {
                    his.addAll(Arrays.asList(old));
                }
                for (int i = 0; recs != null && i < recs.length(); i++) {
                    JSONObject r = recs.optJSONObject(i);
                    RFDoorHistoryInfo h = new RFDoorHistoryInfo();
                    h.time_stamp = r.optInt("time");
                    h.is_valid = r.optBoolean("valid", true);
                    h.info_type = (byte) r.optInt("type");
                    h.value = r.optBoolean("open");
                    if (h.time_stamp > lastTime) {
                        his.add(h);
                    }
                }
                RFDoorHistoryInfo[] arr = his.toArray(new RFDoorHistoryInfo[0]);
                if (info instanceof RFDoorMagnetInfo) {
                    ((RFDoorMagnetInfo) info).his = arr;
                } else {
                    ((RFDoorLockInfo) info).his = arr;
                }
                report(UE_INFO_MODIFY, handle);
                return 0;
            }
        }
        return ERR_UNKNOWN_DEV;
    }

    /** The device drops offline and comes back REBOOT_MS later. */
    public static int ClDevReboot(final int handle) {
        final DevInfo dev = find(handle);
        int ret = check(dev);
        if (ret != 0) {
            return ret;
        }
        dev.is_online = false;
        dev.is_login = false;
        report(UE_LOGOUT, handle);
        dispatcher.postDelayed(new Runnable() {
            @Override
            public void run() {
                dev.is_online = true;
                report(UE_DEV_ONLINE, handle);
                dev.is_login = true;
                report(UE_LOGIN_OK, handle);
            }
        }, REBOOT_MS);
        return 0;
    }

    /** Takes the downloaded firmware; the device upgrades and no longer offers it. */
    public static int ClDevUpgrade(int handle, String path) {
        DevInfo dev = find(handle);
        int ret = check(dev);
        if (ret != 0) {
            return ret;
        }
        if (!new File(path).isFile()) {
            return ERR_NO_FILE;
        }
        dev.upInfo = null;
        report(UE_INFO_MODIFY, handle);
        return 0;
    }

    public static void showRSErro(Context context, int code) {
        int text = code == ERR_OFFLINE ? R.string.clib_err_offline : R.string.clib_err_unknown_dev;
        Toast.makeText(context, context.getString(text, code), Toast.LENGTH_SHORT).show();
    }
}
