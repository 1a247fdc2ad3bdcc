/*
 * Centered popup showing a bundled HTML page in a WebView, chosen by type when the popup is
 * created.
 */
package com.aliyun.iot.ilop.demo.dialog

import android.content.Context
import android.webkit.WebView
import com.lxj.xpopup.core.CenterPopupView
import com.jaltezo.zx.R

class AgreementPopup(context: Context,val type : Int) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.pop_agreement
    }

    override fun onCreate() {
        super.onCreate()
        val webView = findViewById<WebView>(R.id.web_view)
            // Type 0 loads the user agreement, 1 the privacy policy; any other value leaves the
            // WebView blank.
            when(type){
                0->{
                    webView.loadUrl("file:///android_asset/user_agreement.html")
                }
                1->{
                    webView.loadUrl("file:///android_asset/privacy_policy.html")

                }
            }
    }

}
