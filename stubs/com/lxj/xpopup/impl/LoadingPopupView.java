// Stand-in for XPopup (not served by any registry): a spinner with an optional title.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;

public class LoadingPopupView extends CenterPopupView {
    private final CharSequence title;

    public LoadingPopupView(Context context, CharSequence title) {
        super(context);
        this.title = title;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        LinearLayout box = column();
        box.setOrientation(LinearLayout.HORIZONTAL);
        // A stock ProgressBar takes the place of XPopup's own LoadingView spinner and layout.
        box.addView(new ProgressBar(getContext()));
        if (title != null) {
            TextView text = new TextView(getContext());
            text.setText(title);
            box.addView(text);
        }
    }
}
