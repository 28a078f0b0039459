/*
 * Exercises the purifier timer page. Each of two checkboxes reveals an hour wheel and a minute
 * wheel, and the title's first button saves. The test reads back the on and off minutes stored in
 * the device's ZKCleanner stat. The minute wheel moves in tens, so index 3 shows 30, and hour 2
 * with minute index 3 saves 2 * 60 + 30 = 150. Edits stay on screen while device changes arrive.
 * After a save, three seconds of looper time make the page redraw from the device.
 */
package com.galmevo.oem.zke.ui;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galmevo.oem.zke.R;
import com.ixnezo.clib.CLib;
import com.ixnezo.clib.ZKCleanner;
import com.ixnezo.utils.MyUtils;
import com.ixnezo.utils.wheel.WheelView;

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
public class ZkeTimerActivityTest {

    /**
     * Set by open and read by the other helpers, so open must come first in each test.
     */
    private ZkeTimerActivity page;

    private void open(int handle, int type) {
        Intent intent = new Intent().putExtra("handle", handle).putExtra("zktype", type);
        page = Robolectric.buildActivity(ZkeTimerActivity.class, intent).setup().get();
    }

    /**
     * Reaches the purifier state through com_udp_info.device_info; the cast fails for a handle
     * that is not a purifier.
     */
    private ZKCleanner zk(int handle) {
        return (ZKCleanner) MyUtils.getDevByHandle(handle, false).com_udp_info.device_info;
    }

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** as a user's scroll: the wheel moves and tells its listeners */
    private void move(int id, int to) {
        WheelView w = page.findViewById(id);
        int old = w.getCurrentItems();
        w.setCurrentItem(to);
        shadowOf(w).getOnValueChangeListener().onValueChange(w, old, to);
    }

    private void save() {
        ((ViewGroup) page.findViewById(R.id.title_buttons)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anOpenTimerSetOnTheWheelsReachesTheDevice() {
        open(1, 1);
        assertFalse(((CheckBox) page.findViewById(R.id.zk_timer_open_checkbox)).isChecked());
        assertEquals(View.GONE, page.findViewById(R.id.zk_timer_open_wheel).getVisibility());

        page.findViewById(R.id.zk_timer_open_checkbox).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.zk_timer_open_wheel).getVisibility());
        move(R.id.zk_timeropen_hour, 2);
        move(R.id.zk_timeropen_min, 3);
        // Hour index 2 and minute index 3 read as 02 h 30 min.
        assertEquals("02 h 30 min later", text(R.id.zk_timer_open_data));

        CLib.ClZkCleannerCtrl(1, (byte) 3, 1);  // a device change during the edit is not drawn
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((CheckBox) page.findViewById(R.id.zk_timer_open_checkbox)).isChecked());
        assertEquals("02 h 30 min later", text(R.id.zk_timer_open_data));

        save();
        // 150 = 2 * 60 + 3 * 10; the unticked off timer is sent as 0.
        assertEquals(150, zk(1).stat.ontime);
        assertEquals(0, zk(1).stat.offtime);
        assertEquals("Operation succeeded", ShadowToast.getTextOfLatestToast());
        zk(1).stat.ontime = 200;  // the page then shows the device's timer
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // 200 minutes = 3 h 20 min, so after the redraw the minute wheel sits at index 2.
        assertEquals("03 h 20 min later", text(R.id.zk_timer_open_data));
        assertEquals(2, ((WheelView) page.findViewById(R.id.zk_timeropen_min)).getCurrentItems());
    }

    @Test
    public void anUnmovedTimerKeepsItsMinutesAndBothOffClearsThem() {
        // 95 minutes shows as 01 h 30 min: the 35 left over after one hour is rounded down to 30,
        // minute index 3.
        open(2, 3);  // ontime 95
        assertTrue(((CheckBox) page.findViewById(R.id.zk_timer_open_checkbox)).isChecked());
        assertEquals("01 h 30 min later", text(R.id.zk_timer_open_data));
        assertEquals(1, ((WheelView) page.findViewById(R.id.zk_timeropen_hour)).getCurrentItems());
        assertEquals(3, ((WheelView) page.findViewById(R.id.zk_timeropen_min)).getCurrentItems());
        assertFalse(((CheckBox) page.findViewById(R.id.zk_timer_close_checkbox)).isChecked());
        assertEquals(View.GONE, page.findViewById(R.id.zk_timer_close_wheel).getVisibility());

        page.findViewById(R.id.zk_timer_close_checkbox).performClick();
        move(R.id.zk_timerclose_hour, 1);
        save();
        // The open timer was not moved, so its exact 95 is kept rather than the 90 on the wheels.
        assertEquals(95, zk(2).stat.ontime);
        // Hour index 1 with minute index 0 gives 60.
        assertEquals(60, zk(2).stat.offtime);

        // Unticking both boxes sends 0 for both timers.
        page.findViewById(R.id.zk_timer_open_checkbox).performClick();
        page.findViewById(R.id.zk_timer_close_checkbox).performClick();
        save();
        assertEquals(0, zk(2).stat.ontime);
        assertEquals(0, zk(2).stat.offtime);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(((CheckBox) page.findViewById(R.id.zk_timer_close_checkbox)).isChecked());
    }

    @Test
    public void untickingOneTimerWhileTheOtherIsSetClearsIt() {
        open(2, 3);  // ontime 95, no offtime
        page.findViewById(R.id.zk_timer_open_checkbox).performClick();
        // Unticking resets the open timer's wheels to zero.
        assertEquals("00 h 00 min later", text(R.id.zk_timer_open_data));
        page.findViewById(R.id.zk_timer_close_checkbox).performClick();
        move(R.id.zk_timerclose_hour, 3);
        move(R.id.zk_timerclose_min, 2);
        save();
        // The unticked open timer is cleared even though the device held 95, while the off timer
        // gets 3 * 60 + 2 * 10 = 200.
        assertEquals(0, zk(2).stat.ontime);
        assertEquals(200, zk(2).stat.offtime);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(((CheckBox) page.findViewById(R.id.zk_timer_open_checkbox)).isChecked());
        assertTrue(((CheckBox) page.findViewById(R.id.zk_timer_close_checkbox)).isChecked());
        assertEquals("03 h 20 min later", text(R.id.zk_timer_close_data));
    }

    @Test
    public void untickingATimerUnderTenMinutesClearsIt() {
        // Set before open because the page reads the timers when it starts. Five minutes rounds
        // down to 00:00 on the wheels, yet unticking still clears it to 0, while the off timer's
        // 60 is kept.
        zk(1).stat.ontime = 5;  // the wheels show 00:00
        zk(1).stat.offtime = 60;
        open(1, 1);
        page.findViewById(R.id.zk_timer_open_checkbox).performClick();
        save();
        assertEquals(0, zk(1).stat.ontime);
        assertEquals(60, zk(1).stat.offtime);
    }
}
