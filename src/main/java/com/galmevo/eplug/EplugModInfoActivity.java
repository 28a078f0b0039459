/*
 * Shows the name and sn of the device found by the intent's handle extra, using the dev_info
 * layout, and closes at once if no device has that handle.
 */
package com.galmevo.eplug;

import android.os.Bundle;

import com.galmevo.airplug.BaseActivity;
import com.galmevo.airplug.DevInfoActivity;
import com.galmevo.airplug.R;
import com.ixnezo.clib.DevInfo;
import com.ixnezo.utils.MyUtils;

/**
 * The page after a new module is set up: the device of the bundle's handle.
 */
public class EplugModInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dev_info);
        setTitle(getString(R.string.dev_settings_info));
        // A missing extra gives handle 0.
        DevInfo dev = MyUtils.getDevByHandle(getIntent().getIntExtra("handle", 0), isPhoneUser);
        if (dev == null) {
            // Finishing and returning here keeps showInfo from reading a null device.
            finish();
            return;
        }
        DevInfoActivity.showInfo(this, dev.getShowNickorName(), dev.sn);
    }
}
