/*
 * Sets up this app's device type during the base application's dev-type hook: it turns the guide
 * off, registers ZkeTypeHelper as the callback, then applies that helper's configuration.
 */
package com.galmevo.oem.zke;

import com.ixnezo.devtype.ShareData;
import com.ixnezo.utils.Config;
import com.galmevo.airplug.CLibApplication;

public class ZkeApplication extends CLibApplication
{

    @Override
    protected void OnSetAppDevType() {
        Config.getInstance(this).setShowGuide(false);
        ShareData.setDevTypeCallback(new ZkeTypeHelper());
        ShareData.getDevTypeCallback().setConfig();
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
