/*
 * Opens the door-lock record page for slave 91 and checks the rows it lists and the newest record
 * time it stores. open() passes the slave's handle and type, then idles the main looper so the
 * history query's reply is handled before any assertion. The second test opens the page twice, so
 * the time saved by the first opening decides what the second one asks for.
 */
package com.galmevo.rf.lock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galmevo.airplug.R;
import com.ixnezo.clib.RFDevStatu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Gateway 9's door-lock slave 91 in src/test/resources/devices.json: 3 valid records, 1 invalid. */
@RunWith(RobolectricTestRunner.class)
public class DoorLockRecordActivityTest {
    /**
     * Serial of slave 91, the key under which the newest record time is stored.
     */
    private static final long SN = 300000000091L;
    /**
     * Seconds of the newest valid record. The other two are 2 h and 3 h earlier: 1765803600 and
     * 1765800000.
     */
    private static final int NEWEST = 1765810800;

    private ActivityController<DoorLockRecordActivity> open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoorLockRecordActivity.class)
                .putExtra("handle", 91).putExtra("devType", RFDevStatu.D_T_DOOR_LOCK);
        ActivityController<DoorLockRecordActivity> c = Robolectric.buildActivity(DoorLockRecordActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    @Test
    public void listsValidRecordsNewestFirstAndSavesNewestTime() {
        DoorLockRecordActivity a = open().get();
        assertEquals(View.GONE, a.findViewById(R.id.pb_refreshing).getVisibility());
        ListView list = a.findViewById(R.id.listview_para);
        assertEquals(3, list.getCount());
        int[] times = {NEWEST, 1765803600, 1765800000};
        // Row 0, the break-in record, uses a fixed ARGB colour, while the close and open rows use
        // the app's green and red.
        int[] colors = {0xFFFBC02D, a.getColor(R.color.green), a.getColor(R.color.red)};
        String[] titles = {"", a.getString(R.string.eq_curtain_btn_close), a.getString(R.string.eq_curtain_btn_open)};
        int[] des = {R.string.gatelock_person_break, R.string.gatelock_close_des, R.string.gatelock_open_des};
        // Formatted in the default time zone, then compared with the row's date and time labels
        // joined by a space.
        SimpleDateFormat f = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        for (int i = 0; i < 3; i++) {
            View row = list.getChildAt(i);
            // Multiplying by 1000L keeps the product in long: 1765810800 * 1000 would overflow an
            // int.
            assertEquals(f.format(new Date(times[i] * 1000L)), text(row, R.id.item_date) + " " + text(row, R.id.item_time));
            assertEquals(titles[i], text(row, R.id.item_title));
            assertEquals(a.getString(des[i]), text(row, R.id.item_des));
            assertEquals(colors[i], ((GradientDrawable) row.findViewById(R.id.item_icon).getBackground()).getColor().getDefaultColor());
            // Only the break-in row shows the alert mark.
            assertEquals(i == 0 ? View.VISIBLE : View.GONE, row.findViewById(R.id.item_alert).getVisibility());
        }
        assertEquals(NEWEST, new DoorHistoryLocalUtil(a).getDoorLastTime(SN));
    }

    @Test
    public void secondOpeningAsksOnlyForNewerRecords() {
        // The first page runs its whole life, storing NEWEST, before the second one opens.
        open().pause().stop().destroy();
        DoorLockRecordActivity a = open().get();
        // Asked for all records again, the library would hold each twice.
        assertEquals(3, ((ListView) a.findViewById(R.id.listview_para)).getCount());
        assertEquals(NEWEST, new DoorHistoryLocalUtil(a).getDoorLastTime(SN));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
