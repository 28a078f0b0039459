/*
 * Tab-page counterpart of BaseActivity: it registers with CLibApplication on create and leaves on
 * destroy, so library events reach its CallbackHandler, and setContentView wraps the layout in the
 * same TitleBar. The layout must hold a view with android.R.id.tabhost, which is looked up right
 * after the content is set. Unlike BaseActivity, it neither re-applies the title nor calls an
 * initSubView step.
 */
package com.galmevo.airplug;

import android.app.TabActivity;
import android.os.Bundle;
import android.widget.TabHost;

import com.ixnezo.view.MoreMenuData;
import com.ixnezo.view.dialog.CustomDialogInterface;

import java.util.List;

/**
 * A page of tabs under the same title bar as BaseActivity's, with a more menu.
 */
public class BaseTabActivity extends TabActivity {
    protected TabHost tabHost;
    protected boolean isPhoneUser = false;

    private TitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((CLibApplication) getApplication()).addActivity(this);
    }

    @Override
    protected void onDestroy() {
        ((CLibApplication) getApplication()).removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void setContentView(int layoutResID) {
        titleBar = new TitleBar(this, layoutResID);
        super.setContentView(titleBar.root);
        // Only found once the layout is in place, so tabHost stays null until setContentView runs.
        tabHost = findViewById(android.R.id.tabhost);
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (titleBar != null) {
            titleBar.setTitle(title);
        }
    }

    public void setTitleVisibility(boolean visible) {
        titleBar.setTitleVisibility(visible);
    }

    public void setTitleBg(int resid) {
        titleBar.setTitleBg(resid);
    }

    public void setBackButtonVisibility(boolean visible) {
        titleBar.setBackButtonVisibility(visible);
    }

    /**
     * Also hides the more menu and restores its default drawable.
     */
    public void cleranTitleButton() {
        titleBar.clearTitleButtons();
    }

    public void setMoreMenu(boolean show, List<MoreMenuData> data, CustomDialogInterface.OnClickListener listener) {
        titleBar.setMoreMenu(show, data, listener);
    }

    public void setMoreMenuVisible(boolean visible) {
        titleBar.setMoreMenuVisible(visible);
    }

    public void setMoreMenuDrawable(int resid) {
        titleBar.setMoreMenuDrawable(resid);
    }

    /**
     * Empty; subclasses override it to handle the events CLibApplication delivers.
     */
    protected void CallbackHandler(int event, int obj_handle, int callback_handle) {
    }
}
