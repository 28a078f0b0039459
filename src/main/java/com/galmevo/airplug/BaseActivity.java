/*
 * Gives every page a common frame. setContentView wraps the page's layout in a TitleBar, keeps
 * that frame's error view and then calls initSubView, so subclasses look up their views only after
 * the layout exists. Pages register with CLibApplication on create and leave on destroy, and while
 * registered they receive each library event through CallbackHandler. Click and long-click
 * listeners set through the helpers all go to one overridable callback per kind. checkStatus shows
 * or hides the error view from a device's online and login flags.
 */
package com.galmevo.airplug;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnezo.clib.DevInfo;

/**
 * A page of the app: its layout under the title bar, the library's events in CallbackHandler, and
 * an error view over the page while its device is missing, offline or not logged in.
 */
public class BaseActivity extends Activity {
    protected CLibApplication application;
    /**
     * False unless a subclass sets it; it is passed on where a device is looked up by handle.
     */
    protected boolean isPhoneUser = false;
    protected int main_color;
    protected int main_light_color;

    private TitleBar titleBar;
    private TextView statusErr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every page's application must be a CLibApplication; the cast fails otherwise.
        application = (CLibApplication) getApplication();
        application.addActivity(this);
        main_color = getResources().getColor(R.color.main_blue);
        main_light_color = getResources().getColor(R.color.main_light);
    }

    @Override
    protected void onDestroy() {
        application.removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void setContentView(int layoutResID) {
        // The page layout goes into the frame's content area; the frame, not the layout, becomes
        // the content view.
        titleBar = new TitleBar(this, layoutResID);
        statusErr = titleBar.root.findViewById(R.id.base_status_err);
        super.setContentView(titleBar.root);
        // Pushes the activity's current title into the new title bar, which did not exist when the
        // title was first set.
        setTitle(getTitle());
        // Runs last so a subclass's lookups find the page's views.
        initSubView();
    }

    /** Called once the layout is in place, to look up its views. */
    protected void initSubView() {
    }

    /**
     * Searches the whole window, so it finds views of the title frame as well as of the page
     * layout.
     */
    public View subFindViewById(int id) {
        return findViewById(id);
    }

    public View subFindViewById(int id, View parent) {
        return parent.findViewById(id);
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // The framework can report title changes before setContentView has built the bar.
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

    public void addTitleButton(String text, View.OnClickListener listener) {
        titleBar.addTitleButton(text, listener);
    }

    /**
     * Every view given here reports to baseViewOnClickListerCallBack, so a subclass handles all
     * its clicks in one override and tells them apart by the view.
     */
    public void setOnClickListner(View... views) {
        for (View v : views) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    baseViewOnClickListerCallBack(v);
                }
            });
        }
    }

    public void setOnLongClickListner(View... views) {
        for (View v : views) {
            v.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    baseViewOnLongClickListenCallBack(v);
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });
        }
    }

    protected void baseViewOnClickListerCallBack(View v) {
    }

    protected void baseViewOnLongClickListenCallBack(View v) {
    }

    /** Whether the error view covers the title bar too, or the page below it only. */
    public void setStatusErrFullScreenEnabled(boolean fullScreen) {
        ((ViewGroup) statusErr.getParent()).removeView(statusErr);
        ((ViewGroup) findViewById(fullScreen ? R.id.base_root : R.id.base_content)).addView(statusErr);
    }

    public void setErrStausClickListener(View.OnClickListener listener) {
        statusErr.setOnClickListener(listener);
    }

    /** Shows the error view while the device is missing, offline or not logged in. */
    public void checkStatus(int event, int handle, DevInfo dev) {
        // 0 means no error, and the view is hidden. Example: an online device that is not logged
        // in gets the logining text, while a null or offline device gets the offline text whatever
        // its login flag.
        int err = 0;
        if (dev == null || !dev.is_online) {
            err = R.string.sys_dev_state_offline;
        } else if (!dev.is_login) {
            err = R.string.sys_dev_state_logining;
        }
        statusErr.setVisibility(err == 0 ? View.GONE : View.VISIBLE);
        if (err != 0) {
            statusErr.setText(err);
        }
    }

    /** A library event: event, the object's handle, and the error or callback handle. */
    protected void CallbackHandler(int event, int obj_handle, int callback_handle) {
    }
}
