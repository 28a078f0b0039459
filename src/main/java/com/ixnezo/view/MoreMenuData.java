/*
 * icon is a drawable resource id, or 0 for none; text is what the menu reports.
 */
package com.ixnezo.view;

/**
 * One entry of the title bar's more menu.
 */
public class MoreMenuData {
    public int icon;
    public String text;

    public MoreMenuData(int icon, String text) {
        this.icon = icon;
        this.text = text;
    }
}
