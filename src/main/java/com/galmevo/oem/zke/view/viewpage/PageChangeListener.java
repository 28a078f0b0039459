/*
 * Tints a row of page dots: the dot at the selected page's index gets the main color and all
 * others the light one. A position with no dot leaves every dot light.
 */
package com.galmevo.oem.zke.view.viewpage;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import java.util.ArrayList;

public class PageChangeListener implements ViewPager.OnPageChangeListener {

    private ArrayList<ImageView> dots;
    private int lightColor, mainColor;

    public PageChangeListener(Context context, ArrayList<ImageView> dots, int lightColor, int mainColor) {
        this.dots = dots;
        this.lightColor = lightColor;
        this.mainColor = mainColor;
        // Colors the dots for page 0 right away, so they are correct before the first page change.
        onPageSelected(0);
    }

    @Override
    public void onPageSelected(int position) {
        // 选中的点为主色, 其余为浅色
        for (int i = 0; i < dots.size(); i++) {
            dots.get(i).setColorFilter(i == position ? mainColor : lightColor);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
