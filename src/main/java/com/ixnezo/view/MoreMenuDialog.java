/*
 * Shows the entries in a plain dialog built in code; each row reuses the platform's one-line
 * layout and draws the entry's icon left of its text. A tap first dismisses the dialog, then calls
 * the listener with the row index and text.
 */
package com.ixnezo.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnezo.view.dialog.CustomDialogInterface;

import java.util.List;

/**
 * The title bar's more menu: a list of icon and text; a tap closes it and reports the item.
 */
public class MoreMenuDialog extends Dialog implements CustomDialogInterface {

    public MoreMenuDialog(Context context, final List<MoreMenuData> data,
                          final CustomDialogInterface.OnClickListener listener) {
        super(context);
        ListView list = new ListView(context);
        // The adapter would show each item's toString text; getView replaces it, so MoreMenuData
        // needs no toString.
        list.setAdapter(new ArrayAdapter<MoreMenuData>(context, android.R.layout.simple_list_item_1, data) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // simple_list_item_1's root is a TextView, which makes this cast hold.
                TextView tv = (TextView) super.getView(position, convertView, parent);
                tv.setText(data.get(position).text);
                // Zeros for the other sides leave them without a drawable.
                tv.setCompoundDrawablesWithIntrinsicBounds(data.get(position).icon, 0, 0, 0);
                return tv;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                // The listener must not be null; a null one throws here, after the dialog has
                // already closed.
                listener.onClick(MoreMenuDialog.this, position, data.get(position).text);
            }
        });
        setContentView(list);
    }
}
