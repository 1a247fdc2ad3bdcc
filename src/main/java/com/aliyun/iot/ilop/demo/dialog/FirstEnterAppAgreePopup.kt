/*
 * Centered consent popup: agree and disagree each report to the listener and then close, while the
 * user and privacy links open an AgreementPopup over it without closing it.
 */
package com.aliyun.iot.ilop.demo.dialog

import android.content.Context
import android.widget.TextView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView
import com.jaltezo.zx.R

class FirstEnterAppAgreePopup(context: Context, val listener: OnAgreeListener) :
    CenterPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.pop_first_enter
    }

    override fun onCreate() {
        super.onCreate()
        // The listener is called before dismiss, so it runs while the popup is still shown.
        findViewById<TextView>(R.id.agree).setOnClickListener {
            listener.agree()
            dismiss()
        }
        findViewById<TextView>(R.id.disagree).setOnClickListener {
            listener.disagree()
            dismiss()
        }

        findViewById<TextView>(R.id.user).setOnClickListener {
            XPopup.Builder(context).asCustom(AgreementPopup(context,0)).show()
        }
        findViewById<TextView>(R.id.privacy).setOnClickListener {
            XPopup.Builder(context).asCustom(AgreementPopup(context,1)).show()
        }
    }

    /**
     * Callers implement both methods; one of them runs per button tap.
     */
    interface OnAgreeListener {
        fun agree()

        fun disagree()
    }
}
