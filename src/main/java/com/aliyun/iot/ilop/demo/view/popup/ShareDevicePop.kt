/*
 * Shows a centered popup where the user types a phone number or e-mail address and shares every
 * device in iotIdList with that account. Tapping share reads the input, starts the share request
 * if the input isn't empty, and closes the popup at once. Cancel only closes the popup. The
 * request runs asynchronously behind a separate loading popup, and both callbacks post back to the
 * main thread to hide it and show a toast with the result.
 */
package com.aliyun.iot.ilop.demo.view.popup

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder
import com.aliyun.iot.aep.sdk.threadpool.ThreadPool
import com.aliyun.iot.ilop.demo.utils.ScreenUtils
import com.aliyun.iot.link.ui.component.LinkToast
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.impl.LoadingPopupView
import com.jaltezo.zx.R
import kotlin.math.roundToInt

class ShareDevicePop(context: Context,val iotIdList:List<String>) : CenterPopupView(context) {

    /**
     * Caps the popup at half the screen height, rounded. For example, a 1920-pixel screen gives
     * 960.
     */
    public override fun getMaxHeight(): Int {
        return (ScreenUtils.getScreenHeight(context) * 0.5).roundToInt()
    }

    override fun onCreate() {
        super.onCreate()

        findViewById<TextView>(R.id.share).setOnClickListener { v: View ->
            val phoneEmail = findViewById<EditText>(R.id.phone_email)
            val key = phoneEmail.text.toString()
            // Empty input sends no request, but the popup still closes below.
            if (!TextUtils.isEmpty(key)) {
                onShare(key)
            }
            // Closes the popup without waiting for the request, so the outcome is reported only by
            // the loading popup and the toasts.
            dismiss()
        }
        findViewById<TextView>(R.id.cancel).setOnClickListener { v: View ->
            dismiss()
        }
    }

    private fun onShare(key: String) {
        // An account containing "@" is treated as an e-mail, anything else as a mobile number
        val type: String = if (key.contains("@")) {
            "EMAIL"
        } else {
            "MOBILE"
        }
        val params = HashMap<String, Any?>()
        // Both branches store the key and set accountAttrType to the detected type, so the stored
        // type always equals type.
        when (type) {
            "EMAIL" -> {
                params["accountAttr"] = key
                params["accountAttrType"] = "EMAIL"
            }
            "MOBILE" -> {
                params["accountAttr"] = key
                params["accountAttrType"] = "MOBILE"
            }
        }
        params["iotIdList"] = iotIdList
        // The location code is fixed and is sent for e-mail accounts too.
        params["mobileLocationCode"] = "86"
        val builder = IoTRequestBuilder()
        builder.setApiVersion("1.0.3")
            .setPath("/uc/shareDevicesAndScenes")
            .setScheme(Scheme.HTTPS)
            .setParams(params)
            .setAuthType("iotAuth")
        val iotAPIClient = IoTAPIClientFactory().client
        // Shown before sending. Each callback dismisses it, so the spinner closes on success and
        // on failure.
        val loadingPopupView: LoadingPopupView = XPopup.Builder(context).asLoading()
        loadingPopupView.show()
        iotAPIClient.send(builder.build(), object : IoTCallback{
            override fun onFailure(ioTRequest: IoTRequest, e: java.lang.Exception?) {
                // Popup dismissal and toasts are posted to the main-thread handler, since Android
                // views must be touched on that thread.
                ThreadPool.MainThreadHandler.getInstance().post {
                    loadingPopupView.dismiss()
                    // Uses a fixed failure message when no exception is supplied.
                    val err = if(e == null) "分享失败" else e.localizedMessage
                    Toast.makeText(context,err,Toast.LENGTH_LONG).show()
                }
            }

            override fun onResponse(request: IoTRequest, response: IoTResponse) {
                ThreadPool.MainThreadHandler.getInstance().post(Runnable {
                    loadingPopupView.dismiss()
                    // Any code other than 200 counts as a failure and shows the server's localized
                    // message.
                    if (200 != response.code) {
                        val localizedMsg = response.localizedMsg
                        Toast.makeText(context, localizedMsg, Toast.LENGTH_LONG).show()
                    } else {
                        LinkToast.makeText( context, "分享成功").show()
                    }
                })
            }
        })
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_share
    }
}
