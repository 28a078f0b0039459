/*
 * Builds a date picker dialog of three wheels side by side, for year, month and day, with the
 * caller's title and two buttons. create() sets the wheels to today and links them so the day
 * wheel's range follows the chosen year and month. getDate() reads the wheels, so create() must
 * have run first. Button texts and listeners are passed to the AlertDialog as given.
 */
package com.galmevo.oem.zke.view.wheelview;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;

import com.ixnezo.utils.wheel.OnWheelChangedListener;
import com.ixnezo.utils.wheel.StringWheelAdapter;
import com.ixnezo.utils.wheel.WheelView;

import java.util.ArrayList;
import java.util.Calendar;

public class CustomDialog {

    public static class Builder {
        private static final int YEARS = 10;   // 年份滚轮: 今年及之前10年

        private Context context;
        private String title;
        private int pickerGroupAcc;
        private String positiveText, negativeText;
        private DialogInterface.OnClickListener positiveListener, negativeListener;
        private WheelView whvYear, whvMonth, whvDay;
        /**
         * Year of the year wheel's first item; create() sets it, and getDate and setDays add the
         * wheel index to it.
         */
        private int firstYear;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        // 1表示只有年月日, the only group this dialog builds.
        public Builder setPickerGroupAcc(int acc) {
            pickerGroupAcc = acc;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        // yyyyMMdd of the wheels
        public String getDate() {
            // Month and day wheels count from 0, hence the +1. Example: year item 10, month item 1
            // and day item 28 give the year firstYear + 10, month 02 and day 29.
            return String.format("%04d%02d%02d", firstYear + whvYear.getCurrentItems(),
                    whvMonth.getCurrentItems() + 1, whvDay.getCurrentItems() + 1);
        }

        public Dialog create() {
            Calendar today = Calendar.getInstance();
            // With this, item YEARS of the year wheel is the current year and item 0 is the year
            // ten back.
            firstYear = today.get(Calendar.YEAR) - YEARS;

            whvYear = new WheelView(context);
            // YEARS + 1 items, from firstYear through the current year inclusive.
            whvYear.setAdapter(numbers(firstYear, YEARS + 1));
            whvYear.setCurrentItem(YEARS);
            whvMonth = new WheelView(context);
            whvMonth.setAdapter(numbers(1, 12));
            // Calendar months run from 0, which matches the month wheel's item index.
            whvMonth.setCurrentItem(today.get(Calendar.MONTH));
            whvDay = new WheelView(context);
            // setDays reads the year and month wheels, so they are set up first, and the day wheel
            // gets its adapter before its current item is set.
            setDays();
            whvDay.setCurrentItem(today.get(Calendar.DAY_OF_MONTH) - 1);

            // 天数跟随年月
            OnWheelChangedListener dayFollower = new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    setDays();
                }
            };
            whvYear.addChangingListener(dayFollower);
            whvMonth.addChangingListener(dayFollower);

            LinearLayout group = new LinearLayout(context);
            group.setOrientation(LinearLayout.HORIZONTAL);
            WheelView[] wheels = {whvYear, whvMonth, whvDay};
            for (WheelView w : wheels) {
                // Width 0 with weight 1 gives the three wheels equal shares of the row.
                group.addView(w, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            }

            return new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setView(group)
                    .setPositiveButton(positiveText, positiveListener)
                    .setNegativeButton(negativeText, negativeListener)
                    .create();
        }

        private void setDays() {
            Calendar c = Calendar.getInstance();
            // Clearing drops the current time fields, so only the year, month and day set next
            // count.
            c.clear();
            // The month item is already 0-based, as Calendar expects. For February of a leap year
            // getActualMaximum gives 29, so the day wheel lists 1 to 29.
            c.set(firstYear + whvYear.getCurrentItems(), whvMonth.getCurrentItems(), 1);
            // A day past the new month's end drops to its last day.
            whvDay.setAdapter(numbers(1, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }

        private static StringWheelAdapter numbers(int from, int count) {
            ArrayList<String> list = new ArrayList<String>();
            for (int i = 0; i < count; i++) {
                list.add(String.valueOf(from + i));
            }
            return new StringWheelAdapter(list, 0);
        }
    }
}
