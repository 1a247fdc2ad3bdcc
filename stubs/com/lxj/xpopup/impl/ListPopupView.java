// Stand-in for XPopup (not served by any registry): a title over a list of texts; a tap reports
// the position and text, then closes the popup. Used for both centre and bottom lists.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class ListPopupView extends CenterPopupView {
    private final CharSequence title;
    private final String[] items;
    private final OnSelectListener listener;

    public ListPopupView(Context context, CharSequence title, String[] items, OnSelectListener listener) {
        super(context);
        this.title = title;
        this.items = items;
        this.listener = listener;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        LinearLayout box = column();
        if (title != null && title.length() > 0) {
            TextView titleView = new TextView(getContext());
            titleView.setText(title);
            box.addView(titleView);
        }
        for (int i = 0; i < items.length; i++) {
            final int position = i;
            TextView item = new TextView(getContext());
            item.setText(items[i]);
            item.setPadding(0, 24, 0, 24);
            item.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onSelect(position, items[position]);
                }
                dismiss();
            });
            box.addView(item);
        }
    }
}
