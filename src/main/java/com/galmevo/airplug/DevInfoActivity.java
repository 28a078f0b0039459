/*
 * Shows a device's name, sn and type from the slave_name, slave_sn and slave_type extras of the
 * starting intent.
 */
package com.galmevo.airplug;

import android.os.Bundle;
import android.widget.TextView;

import com.ixnezo.utils.MyUtils;

/**
 * A device's name, sn and type.
 */
public class DevInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dev_info);
        setTitle(getString(R.string.dev_settings_info));
        Bundle b = getIntent().getExtras();
        // Name and sn go through the shared showInfo; the type row shows slave_type as a plain
        // number.
        showInfo(this, b.getString("slave_name"), b.getLong("slave_sn"));
        ((TextView) findViewById(R.id.info_type)).setText(getString(R.string.dev_info_type) + ": " + b.getInt("slave_type"));
    }

    /** Fills the name and sn rows of the dev_info layout. */
    public static void showInfo(BaseActivity page, String name, long sn) {
        ((TextView) page.findViewById(R.id.info_name)).setText(page.getString(R.string.dev_info_name) + ": " + name);
        ((TextView) page.findViewById(R.id.info_sn)).setText(page.getString(R.string.dev_info_sn) + ": " + MyUtils.formatSnShow(sn));
    }
}
