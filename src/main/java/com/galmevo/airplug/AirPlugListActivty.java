/*
 * Builds the device list page and keeps it current: every resume and every library event that
 * reaches CallbackHandler clears the list and rebuilds it from CLib.ClGetDevList(). Each device
 * whose type yields a WuDev gets a row under a group view keyed by that type's group title.
 * Tapping a row passes the device's handle to that type's control page. A static handler on the
 * main looper sends firmware download messages to the list page created last, where showUpgrade
 * turns them into a progress dialog or a closing toast.
 */
package com.galmevo.airplug;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnezo.clib.CLib;
import com.ixnezo.clib.DevInfo;
import com.ixnezo.clib.DevUpgradeInfo;
import com.ixnezo.devtype.ShareData;
import com.ixnezo.devtype.WuDev;
import com.ixnezo.utils.SystemInfo;
import com.ixnezo.view.AlertToast;
import com.ixnezo.view.dialog.CustomProgressBarDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * The device list: each device of an installed type under its type's group title, with its icon,
 * name and state. A tap opens the device's page once it has data.
 */
public class AirPlugListActivty extends BaseActivity {
    /**
     * The list page created most recently; showUpgradeHandler drops its messages while this is
     * null.
     */
    private static AirPlugListActivty current;

    /** A firmware download's progress, shown on the list page that is open. */
    public static Handler showUpgradeHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (current != null) {
                current.showUpgrade(msg);
            }
        }
    };

    private LinearLayout devList;
    private CustomProgressBarDialog upgradeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
        setContentView(R.layout.airplug_list);
        // Must follow setContentView, which creates the title bar this call reaches; a list page
        // shows no back button.
        setBackButtonVisibility(false);
        upgradeDialog = new CustomProgressBarDialog(this);
    }

    @Override
    protected void initSubView() {
        devList = (LinearLayout) subFindViewById(R.id.dev_list);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshList();
    }

    @Override
    protected void onDestroy() {
        // A newer list page may already own current; clearing it then would cut that page off from
        // download messages.
        if (current == this) {
            current = null;
        }
        super.onDestroy();
    }

    private void refreshList() {
        SystemInfo.getInstance().updateNetState(this);
        // Every call starts from an empty list, so the views always match the library's current
        // device list, in its order.
        devList.removeAllViews();
        // Groups are keyed by title resource id. The first device with a title creates and appends
        // its group, and later ones reuse it, so groups appear in order of first appearance.
        Map<Integer, ViewGroup> groups = new HashMap<Integer, ViewGroup>();
        for (final DevInfo dev : CLib.ClGetDevList()) {
            final WuDev wuDev = ShareData.getDevTypeCallback().getWuDev(dev);
            // Devices of a type with no installed WuDev are left off the list.
            if (wuDev == null) {
                continue;
            }
            ViewGroup group = groups.get(wuDev.getGroupTitleRid());
            if (group == null) {
                group = (ViewGroup) getLayoutInflater().inflate(R.layout.dev_list_group, devList, false);
                ((TextView) group.findViewById(R.id.dev_group_title)).setText(wuDev.getGroupTitleRid());
                groups.put(wuDev.getGroupTitleRid(), group);
                devList.addView(group);
            }
            View row = getLayoutInflater().inflate(R.layout.dev_list_item, group, false);
            ((ImageView) row.findViewById(R.id.dev_item_icon)).setImageResource(wuDev.getDevIconRid());
            ((TextView) row.findViewById(R.id.dev_item_name)).setText(dev.getShowNickorName());
            ((TextView) row.findViewById(R.id.dev_item_desc)).setText(wuDev.getDevDescTextAndColor(this, dev));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap does nothing until checkData accepts the device.
                    if (wuDev.checkData(dev)) {
                        Bundle b = new Bundle();
                        // Only the device's handle travels to the control page, in the bundle.
                        b.putInt("handle", dev.handle);
                        wuDev.gotoControlPage(AirPlugListActivty.this, b);
                    }
                }
            });
            group.addView(row);
        }
    }

    private void showUpgrade(Message msg) {
        // Progress messages carry the percent in arg1 and keep the dialog open. Any other message
        // ends the download: the dialog closes, and DOWNLOAD_DONE shows the done text while
        // anything else shows the failure text.
        if (msg.what == DevUpgradeInfo.DOWNLOAD_PROGRESS) {
            upgradeDialog.setMsg(getString(R.string.upgrade_downloading, msg.arg1));
            upgradeDialog.show();
        } else {
            upgradeDialog.dismiss();
            AlertToast.showAlert(this, getString(msg.what == DevUpgradeInfo.DOWNLOAD_DONE
                    ? R.string.upgrade_done : R.string.upgrade_failed));
        }
    }

    @Override
    protected void CallbackHandler(int event, int obj_handle, int callback_handle) {
        super.CallbackHandler(event, obj_handle, callback_handle);
        // Any library event rebuilds the list, after the base has handled it.
        refreshList();
    }
}
