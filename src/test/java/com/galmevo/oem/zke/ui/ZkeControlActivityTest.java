/*
 * Robolectric tests of the purifier control page: each test opens ZkeControlActivity with handle
 * and zktype extras, taps its buttons, then checks the device's ZKCleanner status and the page
 * text. Some effects appear only after the main looper runs, so the tests idle it before checking
 * toasts or refreshed views.
 */
package com.galmevo.oem.zke.ui;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.galmevo.oem.zke.R;
import com.ixnezo.clib.CLib;
import com.ixnezo.clib.ZKCleanner;
import com.ixnezo.utils.MyUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZkeControlActivityTest {

    private ZkeControlActivity open(int handle, int type) {
        Intent intent = new Intent().putExtra("handle", handle).putExtra("zktype", type);
        // setup runs the page through resume, so its views show the device's current status before
        // any tap.
        return Robolectric.buildActivity(ZkeControlActivity.class, intent).setup().get();
    }

    private String text(ZkeControlActivity page, int id) {
        // Every id passed here must be a TextView, or the cast throws.
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void powerOffDimsThePageAndPowerOnRestoresIt() {
        ZkeControlActivity page = open(1, 1);
        // Reads the device's status object directly; the asserts below expect taps to change its
        // fields.
        ZKCleanner zk = (ZKCleanner) MyUtils.getDevByHandle(1, false).com_udp_info.device_info;
        assertEquals("Good", text(page, R.id.zke_ctrl_center_stat));

        page.findViewById(R.id.zke_ctrl_btn1_img).performClick();
        // The status flips right after the click, before the looper runs; the toast needs the idle
        // below.
        assertFalse(zk.stat.onoff);
        assertEquals("Stopped", text(page, R.id.zke_ctrl_center_stat));
        // While the device is off, the wind button is disabled.
        assertFalse(page.findViewById(R.id.zke_ctrl_btn4_img).isEnabled());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Operation succeeded", ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.zke_ctrl_btn1_img).performClick();
        // Powering on needs up to three seconds of looper time before the page shows Good again
        // and the wind button works.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(zk.stat.onoff);
        assertEquals("Good", text(page, R.id.zke_ctrl_center_stat));
        assertTrue(page.findViewById(R.id.zke_ctrl_btn4_img).isEnabled());
    }

    @Test
    public void anOutOfRangeAirQualityHidesItsWordUntilAValidOneComes() {
        ZkeControlActivity page = open(1, 1);
        ZKCleanner zk = (ZKCleanner) MyUtils.getDevByHandle(1, false).com_udp_info.device_info;
        // Writes an out-of-range aqi straight into the status; the command that follows makes the
        // page refresh from it.
        zk.stat.aqi = 9;
        CLib.ClZkCleannerCtrl(1, (byte) 3, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The word is hidden as INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.zke_ctrl_center_stat).getVisibility());
        zk.stat.aqi = 2;
        CLib.ClZkCleannerCtrl(1, (byte) 3, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, page.findViewById(R.id.zke_ctrl_center_stat).getVisibility());
        // An aqi of 2 shows Good again.
        assertEquals("Good", text(page, R.id.zke_ctrl_center_stat));
    }

    @Test
    public void modeAndWindCycleAndWrap() {
        ZkeControlActivity page = open(1, 1);  // mode 3 of 3, wind 2 of 3
        ZKCleanner zk = (ZKCleanner) MyUtils.getDevByHandle(1, false).com_udp_info.device_info;
        page.findViewById(R.id.zke_ctrl_btn3_img).performClick();
        // Mode 3 is the last, so one tap wraps to 1.
        assertEquals(1, zk.stat.mode);
        assertEquals("Auto", text(page, R.id.zke_ctrl_stat3_data));
        page.findViewById(R.id.zke_ctrl_btn4_img).performClick();
        page.findViewById(R.id.zke_ctrl_btn4_img).performClick();
        // Two taps from wind 2 go to 3 and then wrap to 1.
        assertEquals(1, zk.stat.wind);
    }

    @Test
    public void maintenanceResetNeedsALongPress() {
        ZkeControlActivity page = open(2, 3);
        ZKCleanner zk = (ZKCleanner) MyUtils.getDevByHandle(2, false).com_udp_info.device_info;
        page.findViewById(R.id.zke_ctrl_btn1_img).performClick();  // power on: the reminder shows
        // On handle 2, opened with zktype 3, btn2 becomes enabled once the device is on.
        assertTrue(page.findViewById(R.id.zke_ctrl_btn2_img).isEnabled());
        // A long click, not a plain one, is what sets maintain to 0 here.
        page.findViewById(R.id.zke_ctrl_btn2_img).performLongClick();
        assertEquals(0, zk.stat.maintain);
    }

    @Test
    public void aCommandToAnOfflineDeviceShowsTheError() {
        ZkeControlActivity page = open(5, 1);
        page.findViewById(R.id.zke_ctrl_btn1_img).performClick();
        // Checked without idling the looper, so the error toast must appear during the click
        // itself.
        assertEquals("Device offline (error -2)", ShadowToast.getTextOfLatestToast());
    }
}
