/*
 * Checks the purifier's tab page under Robolectric: which tabs it builds from the device's stat
 * type, and what each title-bar menu item does. Handles 1 to 4 name entries of the device file,
 * and 77 names none. The menu is reached by position: 0 reboots, 1 shows device info and 2
 * upgrades the firmware. Reboot and upgrade are followed through the device's own flags rather
 * than the screen.
 */
package com.galmevo.oem.zke.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.galmevo.airplug.AirPlugListActivty;
import com.galmevo.airplug.DevInfoActivity;
import com.ixnezo.clib.DevInfo;
import com.ixnezo.utils.DevUpgradeRunCheck;
import com.ixnezo.utils.MyUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZkeTabActivityTest {

    /**
     * setup() runs the whole start-up, so a page that finishes itself in onCreate is already
     * finishing when returned.
     */
    private ZkeTabActivity open(int handle) {
        Intent intent = new Intent().putExtra("handle", handle);
        return Robolectric.buildActivity(ZkeTabActivity.class, intent).setup().get();
    }

    @Test
    public void tabsFollowTheStatType() {
        ZkeTabActivity page = open(3);  // stat type 2: no history tab
        TabHost host = page.findViewById(android.R.id.tabhost);
        // The Timer tab's content is an intent to the timer page carrying the handle and the
        // device's stat type as zktype.
        Intent timer = shadowOf(shadowOf(host).getSpecByTag("Timer")).getContentAsIntent();
        assertEquals(ZkeTimerActivity.class.getName(), timer.getComponent().getClassName());
        assertEquals(3, timer.getIntExtra("handle", 0));
        assertEquals(2, timer.getIntExtra("zktype", 0));
        // Stat type 2 gets no History tab, while handle 1 below gets one.
        assertNull(shadowOf(host).getSpecByTag("History"));

        TabHost three = open(1).findViewById(android.R.id.tabhost);
        assertEquals(ZkeHistoryActivity.class.getName(),
                shadowOf(shadowOf(three).getSpecByTag("History")).getContentAsIntent().getComponent().getClassName());

        // A device whose stat type is 0 closes the page at once with a "Logging in" toast. A
        // missing device (77) also closes it.
        assertTrue(open(4).isFinishing());  // stat type 0: not ready
        assertEquals("Logging in", ShadowToast.getTextOfLatestToast());
        assertTrue(open(77).isFinishing());
    }

    /**
     * Opens the more menu and takes the first child of the latest dialog's content as its list,
     * then clicks by position.
     */
    private void tapMenu(ZkeTabActivity page, int position) {
        page.findViewById(com.galmevo.airplug.R.id.title_more).performClick();
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ListView menu = (ListView) content.getChildAt(0);
        shadowOf(menu).performItemClick(position);
    }

    @Test
    public void menuShowsTheDeviceInfoAndRebootsTheDevice() {
        ZkeTabActivity page = open(1);
        tapMenu(page, 1);
        // Robolectric does not launch started activities, so the info page is built from the
        // captured intent.
        Intent intent = shadowOf(page).getNextStartedActivity();
        DevInfoActivity info = Robolectric.buildActivity(DevInfoActivity.class, intent).setup().get();
        assertEquals("SN: 1120 0000 0001",
                ((TextView) info.findViewById(com.galmevo.airplug.R.id.info_sn)).getText().toString());

        tapMenu(page, 0);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling after OK runs the reboot: the device is offline at once.
        shadowOf(Looper.getMainLooper()).idle();
        DevInfo dev = MyUtils.getDevByHandle(1, false);
        assertFalse(dev.is_online);
        // Three seconds of looper time bring it back online and logged in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(dev.is_online && dev.is_login);
    }

    @Test
    public void menuUpgradesTheFirmware() throws Exception {
        DevInfo dev = MyUtils.getDevByHandle(2, false);
        Robolectric.buildActivity(AirPlugListActivty.class).setup();  // the page was opened from the list
        ZkeTabActivity page = open(2);
        tapMenu(page, 2);
        // Choosing upgrade closes the page and records the device's serial with the upgrade
        // checker.
        assertTrue(page.isFinishing());
        assertTrue(DevUpgradeRunCheck.getInstance().findCheckedDev(dev.sn));
        // Waits in real time, 20 ms per pass for up to 250 passes (about 5 s), idling the main
        // looper each pass. It stops as soon as the device no longer offers the upgrade.
        for (int i = 0; i < 250 && dev.isUpgradeRead(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(dev.isUpgradeRead());
        assertEquals("Firmware downloaded, the device is upgrading", ShadowToast.getTextOfLatestToast());
    }
}
