// Stand-in for XPopup (not served by any registry): a confirm popup with a text field that
// starts with the given content and hands the typed text to its listener.
package com.lxj.xpopup.impl;

import android.content.Context;

import com.lxj.xpopup.interfaces.OnInputConfirmListener;

public class InputConfirmPopupView extends ConfirmPopupView {
    public InputConfirmPopupView(Context context, CharSequence title, CharSequence content, OnInputConfirmListener listener) {
        super(context, title, content, null, null, null, null, false);
        this.inputListener = listener;
    }
}
