/*
 * Drives the purifier history page under Robolectric against the in-memory device library and
 * checks where a day's figures come from. Today, and any past day not yet saved, are asked of the
 * device with control action 9. A day already saved in the MyDB1 database is read back from the
 * phone instead. The helpers open the page for handle 1 and zktype 1, read label text, collect the
 * date picker's wheels, turn a wheel as a drag would, and count the saved rows for a date. Replies
 * come through the main looper, so each click is followed by idle() before its result is read.
 */
package com.galmevo.oem.zke.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmevo.oem.zke.R;
import com.ixnezo.clib.CLib;
import com.ixnezo.clib.Timer;
import com.ixnezo.utils.MyUtils;
import com.ixnezo.utils.wheel.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZkeHistoryActivityTest {

    /**
     * setup() runs create, start and resume. The returned controller lets a test pause, stop and
     * destroy the page before it opens a fresh one.
     */
    private ActivityController<ZkeHistoryActivity> open() {
        Intent intent = new Intent().putExtra("handle", 1).putExtra("zktype", 1);
        return Robolectric.buildActivity(ZkeHistoryActivity.class, intent).setup();
    }

    /**
     * Casts without a check, so an id that is missing or is not a TextView fails the test with an
     * exception rather than an assertion.
     */
    private String text(ZkeHistoryActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first walk that adds wheels in child order. The test relies on that order giving year,
     * month and day as indexes 0, 1 and 2.
     */
    private void wheels(View v, List<WheelView> out) {
        if (v instanceof WheelView) out.add((WheelView) v);
        else if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) wheels(((ViewGroup) v).getChildAt(i), out);
    }

    /** as a user's scroll: the wheel moves and tells its listeners */
    private void turn(WheelView w, int to) {
        // The index is read before the move so the listener gets the same old and new pair a real
        // drag would report.
        int old = w.getCurrentItems();
        w.setCurrentItem(to);
        // The value-change listener is called by hand so the page reacts to the move.
        shadowOf(w).getOnValueChangeListener().onValueChange(w, old, to);
    }

    /**
     * Opens the app's database file directly with flags 0 (read-write). The table name is spliced
     * into the SQL while the date is bound as an argument. Cursor and database are both closed so
     * later opens by the page are not blocked.
     */
    private int rows(ZkeHistoryActivity page, String table, String date) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(page.getDatabasePath("MyDB1").getPath(), null, 0);
        Cursor c = db.rawQuery("select * from " + table + " where date=?", new String[]{date});
        int n = c.getCount();
        c.close();
        db.close();
        return n;
    }

    @Test
    public void aPastDayComesFromTheDeviceIsSavedAndThenReadFromThePhone() {
        ActivityController<ZkeHistoryActivity> ctl = open();
        ZkeHistoryActivity page = ctl.get();
        // The expected figures match the mean of the hours in the note: (40 + 38) / 2 = 39.
        assertEquals("39ug/m³", text(page, R.id.zke_his_pm_data));  // today: 40, 38
        assertEquals("645ppm", text(page, R.id.zke_his_co2_data));

        // Yesterday is computed from the phone's calendar. The day string in yyyyMMdd form is
        // later used to re-send the request and to count rows.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -1);
        String day = Timer.getTime((int) (c.getTimeInMillis() / 1000), "yyyyMMdd");
        page.findViewById(R.id.zke_his_search_ll).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        List<WheelView> w = new ArrayList<WheelView>();
        wheels(picker.getWindow().getDecorView(), w);
        // The current year sits at wheel index 10. Yesterday in the same year selects 10, but on
        // January 1st it is last year and selects 9.
        turn(w.get(0), 10 - (Calendar.getInstance().get(Calendar.YEAR) - c.get(Calendar.YEAR)));
        // Calendar months are zero-based, matching the month wheel's indexes. The month is turned
        // before the day because the day wheel is rebuilt from it.
        turn(w.get(1), c.get(Calendar.MONTH));  // the day wheel follows the month
        // Day wheel indexes start at 0, so the 15th is index 14.
        turn(w.get(2), c.get(Calendar.DAY_OF_MONTH) - 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After OK a progress dialog stays up until the day-data reply is handled on the next
        // idle.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Timer.getTime((int) (c.getTimeInMillis() / 1000), "yyyy-MM-dd"), text(page, R.id.zke_his_currdate));
        // (20 + 30 + 40) / 3 = 30, the mean of the hours in the note.
        assertEquals("30ug/m³", text(page, R.id.zke_his_pm_data));  // 20, 30, 40
        assertEquals("600ppm", text(page, R.id.zke_his_co2_data));

        // The value is the day's seconds plus 28800, the offset action 9 subtracts again. A second
        // reply for a date already saved must not add rows, as the two counts of 1 show.
        CLib.ClZkCleannerCtrl(1, (byte) 9, Timer.getTime(day, "yyyyMMdd") + 28800);  // the same day again
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rows(page, "table_pm", day));
        assertEquals(1, rows(page, "table_co2", day));

        page.findViewById(R.id.zke_his_next).performClick();  // today is always asked of the device
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("39ug/m³", text(page, R.id.zke_his_pm_data));
        // The page is torn down before a second one is opened on the same app database.
        ctl.pause().stop().destroy();

        // With the device offline, yesterday can only come from the database rows saved above. So
        // no progress dialog is left showing, and the same 30 and 600 appear.
        MyUtils.getDevByHandle(1, false).is_online = false;
        page = open().get();
        page.findViewById(R.id.zke_his_previous).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("30ug/m³", text(page, R.id.zke_his_pm_data));
        assertEquals("600ppm", text(page, R.id.zke_his_co2_data));
    }

    @Test
    public void aFutureDayIsIgnoredAnEmptyDayIsSaidAndNoAnswerFailsAfterFiveSeconds() {
        ZkeHistoryActivity page = open().get();
        String today = text(page, R.id.zke_his_currdate);
        // From today, "next" neither moves the date nor opens any dialog.
        page.findViewById(R.id.zke_his_next).performClick();
        assertEquals(today, text(page, R.id.zke_his_currdate));
        assertNull(ShadowDialog.getLatestDialog());

        click(page, R.id.zke_his_previous);  // yesterday, from the device
        click(page, R.id.zke_his_previous);  // the day before: the file has no hours for it
        click(page, R.id.zke_his_next);
        click(page, R.id.zke_his_previous);  // now from the phone
        // The day before yesterday was saved on its first visit with no hours, so the phone copy
        // gives this toast instead of asking again.
        assertEquals("No data for this day", ShadowToast.getTextOfLatestToast());

        MyUtils.getDevByHandle(1, false).is_online = false;
        // Three days back is not saved and the device is offline, so the request waits under a
        // progress dialog.
        page.findViewById(R.id.zke_his_previous).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Advancing the looper clock by 5 seconds lets the page's timeout fire, giving the failure
        // toast and closing the dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("Search failed", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aPageForAMissingDeviceOpensAndSaysItIsOffline() {
        // Handle 77 is in no device entry; the page must still open and show the offline label.
        Intent intent = new Intent().putExtra("handle", 77).putExtra("zktype", 1);
        ZkeHistoryActivity page = Robolectric.buildActivity(ZkeHistoryActivity.class, intent).setup().get();
        assertEquals("Offline", text(page, R.id.base_status_err));
    }

    /**
     * Click and then drain the main looper, so whatever the click queued, such as a device reply,
     * is handled before the next step.
     */
    private void click(ZkeHistoryActivity page, int id) {
        page.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
