/*
 * Builds the device-type list for this app and sets its global options.
 */
package com.galmevo.oem.zke;

import com.ixnezo.devtype.DevTypeHelper;
import com.ixnezo.utils.Config;
import com.ixnezo.utils.LanguageManager.LanguageId;

import java.util.ArrayList;

public class ZkeTypeHelper extends DevTypeHelper {

    public ZkeTypeHelper() {
        // Registers one ZkeDev for subtype 112 with extended type 3, passing no id list.
        int[][] exttype = { { 3} };
        int[] subtype = { 112 };
        ZkeDev zkeDev = new ZkeDev(subtype, exttype, null);
        wuDevs.add(zkeDev);
    }

    @Override
    public void setConfig() {
        // Writes to the Config instance fetched through the application context, then limits
        // languages to Chinese and English with Chinese as the default.
        Config config = Config.getInstance(ZkeApplication.getAppContext());
        config.is_support_tempFah = false;
        config.supportFAQ = false;
        config.is_support_group = false;
        config.use_local_about = true;
        config.is_support_phone = false;
        config.is_support_auto_jump = false;
        config.airplug_vendorid = "nologo";
        config.is_support_background = true;
        ArrayList<LanguageId> supportLangs = new ArrayList<LanguageId>();
        supportLangs.add(LanguageId.LANG_ZH);
        supportLangs.add(LanguageId.LANG_EN);
        config.languageManager.setSupportLanguage(supportLangs);
        config.languageManager.setDefLanguage(LanguageId.LANG_ZH);
    }

}
