/*
 * Robolectric tests of the app's device list and time text, run against a fixed set of test
 * devices. The first list group holds the purifiers, each row shows a name and a coloured status
 * word, and a tap on a row whose device has data opens the tab page with its handle.
 * LocalTimeHelper must label a time earlier than now as the next day, in English and in Chinese.
 * The expectations depend on the test devices' order and handles, so changing that data changes
 * these checks.
 */
package com.galmevo.oem.zke;

import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmevo.airplug.AirPlugListActivty;
import com.galmevo.oem.zke.ui.ZkeTabActivity;
import com.galmevo.oem.zke.utils.LocalTimeHelper;
import com.ixnezo.devtype.ShareData;
import com.ixnezo.devtype.WuDev;
import com.ixnezo.utils.Config;
import com.ixnezo.utils.MyUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZkeAppTest {

    @Test
    public void listShowsThePurifiersAndATapOpensThePage() {
        AirPlugListActivty list = Robolectric.buildActivity(AirPlugListActivty.class).setup().get();
        // Only the first group is checked: the purifier group.
        ViewGroup group = (ViewGroup) ((ViewGroup) list.findViewById(R.id.dev_list)).getChildAt(0);
        // The group title and the six purifiers; the gateway has no installed type.
        assertEquals(7, group.getChildCount());
        View row = group.getChildAt(1);
        assertEquals("Type1 on", ((TextView) row.findViewById(R.id.dev_item_name)).getText().toString());
        assertEquals("Power on", ((TextView) row.findViewById(R.id.dev_item_desc)).getText().toString());

        row.performClick();
        // getNextStartedActivity removes the intent it returns, so a later call sees only later
        // starts.
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(ZkeTabActivity.class.getName(), intent.getComponent().getClassName());
        // The first row's device has handle 1; the default of 0 would mean the extra was missing.
        assertEquals(1, intent.getIntExtra("handle", 0));

        group.getChildAt(6).performClick();  // no data yet
        // Null means the tap started nothing, since the earlier intent was already taken.
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void rowsShowZkeDevWordsAndColours() {
        Application app = RuntimeEnvironment.getApplication();
        int green = app.getColor(R.color.green);
        // Written before the activity is built, so the rows are filled after this change.
        MyUtils.getDevByHandle(3, false).last_err = 14;
        ViewGroup group = (ViewGroup) ((ViewGroup) Robolectric.buildActivity(AirPlugListActivty.class).setup().get()
                .findViewById(R.id.dev_list)).getChildAt(0);
        assertDesc(group, 1, "Power on", green);
        assertDesc(group, 2, "Power off", app.getColor(R.color.black));
        // Red with the same Power on text that row 1 shows in green, so the word and the colour
        // are chosen separately.
        assertDesc(group, 3, "Power on", app.getColor(R.color.red));
        assertDesc(group, 4, "Logging in", green);
        assertDesc(group, 5, "Offline", green);
        assertDesc(group, 6, "Online", app.getColor(R.color.red));  // no data of its own
        // Finds the installed type for handle 1's device through the helper the app put in
        // ShareData.
        WuDev zke = ShareData.getDevTypeCallback().getWuDev(MyUtils.getDevByHandle(1, false));
        // A null device still gets green, so this type's colour method must accept null.
        assertEquals(green, zke.getDevDescColor(app, null));
    }

    private void assertDesc(ViewGroup group, int row, String text, int colour) {
        // The description must be Spanned, meaning the type built coloured text; a plain String
        // would make this cast throw.
        Spanned desc = (Spanned) ((TextView) group.getChildAt(row).findViewById(R.id.dev_item_desc)).getText();
        assertEquals(text, desc.toString());
        // Checks only the first ForegroundColorSpan; with no span at all, index 0 throws.
        assertEquals(colour, desc.getSpans(0, desc.length(), ForegroundColorSpan.class)[0].getForegroundColor());
    }

    @Test
    public void timeTextMarksTheNextDayInEachLanguage() {
        Application app = RuntimeEnvironment.getApplication();
        LocalTimeHelper helper = new LocalTimeHelper((short) 0, (short) 0);
        // 23:59 is never earlier than now; 00:00 is, but in the first minute of a day.
        assertEquals("Next day 00:00", helper.getTimeStr(app, 0, 0));
        assertEquals("23:59", helper.getTimeStr(app, 23, 59));

        // Changing the default locale alone is not enough; applyLanguage must push it to the app's
        // resources before getTimeStr reads its strings.
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        Config.getInstance().languageManager.applyLanguage(app);
        // In Chinese the next-day word sits right before the time, with no space.
        assertEquals("次日00:00", helper.getTimeStr(app, 0, 0));
        assertEquals("23:59", helper.getTimeStr(app, 23, 59));

        // A language the app does not offer falls back to Chinese.
        Locale.setDefault(Locale.FRENCH);
        Config.getInstance().languageManager.applyLanguage(app);
        // The Chinese result shows that the app has set Chinese as its default, replacing the
        // manager's own English default.
        assertEquals("次日00:00", helper.getTimeStr(app, 0, 0));
        // Restores the JVM default locale so later tests start from English.
        Locale.setDefault(Locale.US);
    }
}
