/*
 * Builds the frame both page bases use: the base_page layout holds the bar and a content area, the
 * page's own layout is inflated into that area, and root becomes the activity's content view. The
 * other methods only change views of the bar: title text, bar visibility and background, the back
 * button, a row of text buttons and the more menu. The more menu's dialog is built on each tap
 * from the data given to setMoreMenu.
 */
package com.galmevo.airplug;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnezo.view.MoreMenuData;
import com.ixnezo.view.MoreMenuDialog;
import com.ixnezo.view.dialog.CustomDialogInterface;

import java.util.List;

/**
 * The title bar that both page bases put above their layout: back, title, buttons, more menu.
 */
class TitleBar {
    /**
     * The whole frame; the page bases pass it to setContentView and look up further views in it.
     */
    final View root;
    private final View bar;
    private final View back;
    private final TextView title;
    private final ViewGroup buttons;
    private final TextView more;

    TitleBar(final Activity activity, int layoutResID) {
        // Inflated without a parent, since it becomes the content view.
        root = activity.getLayoutInflater().inflate(R.layout.base_page, null);
        bar = root.findViewById(R.id.title_bar);
        back = root.findViewById(R.id.title_back);
        title = root.findViewById(R.id.title_text);
        buttons = root.findViewById(R.id.title_buttons);
        more = root.findViewById(R.id.title_more);
        // Attaches the page layout inside base_content, so the page's views sit below the bar.
        activity.getLayoutInflater().inflate(layoutResID, root.findViewById(R.id.base_content), true);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back view always finishes the page that owns this bar.
                activity.finish();
            }
        });
    }

    void setTitle(CharSequence text) {
        title.setText(text);
    }

    void setTitleVisibility(boolean visible) {
        bar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    void setTitleBg(int resid) {
        bar.setBackgroundResource(resid);
    }

    void setBackButtonVisibility(boolean visible) {
        // INVISIBLE rather than GONE keeps the button's space, so the title does not shift.
        back.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    void addTitleButton(String text, View.OnClickListener listener) {
        // Inflated against the button row for its layout params, then added at the end, so buttons
        // appear in the order added.
        TextView button = (TextView) LayoutInflater.from(root.getContext()).inflate(R.layout.title_button, buttons, false);
        button.setText(text);
        button.setOnClickListener(listener);
        buttons.addView(button);
    }

    void clearTitleButtons() {
        buttons.removeAllViews();
        more.setVisibility(View.GONE);
        more.setBackgroundResource(R.drawable.title_more_menu);
    }

    void setMoreMenu(boolean show, final List<MoreMenuData> data, final CustomDialogInterface.OnClickListener listener) {
        more.setVisibility(show ? View.VISIBLE : View.GONE);
        // Each call replaces the earlier listener, and a new dialog is built on every tap.
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MoreMenuDialog(v.getContext(), data, listener).show();
            }
        });
    }

    void setMoreMenuVisible(boolean visible) {
        more.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    void setMoreMenuDrawable(int resid) {
        more.setBackgroundResource(resid);
    }
}
