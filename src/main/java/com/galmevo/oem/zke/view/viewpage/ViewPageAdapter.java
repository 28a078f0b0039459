/*
 * Serves a fixed list of views to a ViewPager; each page is the prebuilt view at its index.
 */
package com.galmevo.oem.zke.view.viewpage;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class ViewPageAdapter extends PagerAdapter {

    private ArrayList<View> pageViews;

    public ViewPageAdapter(Context context, ArrayList<View> pageViews) {
        this.pageViews = pageViews;
    }

    @Override
    public int getCount() {
        return pageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = pageViews.get(position);
        container.addView(page);
        // The view itself is the page's key, which is why isViewFromObject compares by identity.
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; it stays in the list and is added again when the pager returns
        // to it.
        container.removeView((View) object);
    }
}
