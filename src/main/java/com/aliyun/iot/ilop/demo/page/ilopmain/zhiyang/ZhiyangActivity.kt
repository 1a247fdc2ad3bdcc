/*
 * Shows one device's online state and live readings (oxygen, SpO2, pulse rate, flow, climate and
 * power state), loading them through a PanelDevice and then keeping them current from property
 * messages pushed on the MobileChannel. initUI reads the launching intent, builds the PanelDevice
 * and, once its init succeeds, requests the status and the properties. The parsed properties go
 * into viewModel.propertiesBean, which the layout binds through binding.vm. The downstream
 * listener patches that same bean field by field and reposts it. The status field and the root
 * view's alpha are the shared indicator of online and powered state, and the listeners registered
 * in initUI are removed in onDestroy.
 */
package com.aliyun.iot.ilop.demo.page.ilopmain.zhiyang

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.aliyun.alink.linksdk.channel.core.base.AError
import com.aliyun.alink.linksdk.channel.mobile.api.IMobileConnectListener
import com.aliyun.alink.linksdk.channel.mobile.api.IMobileDownstreamListener
import com.aliyun.alink.linksdk.channel.mobile.api.IMobileRequestListener
import com.aliyun.alink.linksdk.channel.mobile.api.IMobileSubscrbieListener
import com.aliyun.alink.linksdk.channel.mobile.api.MobileChannel
import com.aliyun.alink.linksdk.channel.mobile.api.MobileConnectState
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback
import com.aliyun.iot.aep.component.router.Router
import com.aliyun.iot.aep.sdk.log.ALog
import com.aliyun.iot.ilop.demo.BaseActivity
import com.aliyun.iot.ilop.demo.page.bean.EventCallbackbean
import com.aliyun.iot.ilop.demo.page.bean.RequestPropertiesBean
import com.aliyun.iot.ilop.demo.page.bean.StatusBean
import com.aliyun.iot.ilop.demo.page.bean.zhiyang.ZhiyangResponsePropertiesBean
import com.google.gson.Gson
import com.jaltezo.zx.R
import com.jaltezo.zx.databinding.ActivityZhiyangBinding
import org.json.JSONObject

/**
 * Activity for a single device identified by the iotId extra; clicks on the settings and
 * peripheral-status views are routed through onClick.
 */
class ZhiyangActivity : BaseActivity<ActivityZhiyangBinding>(), View.OnClickListener {
    override val layoutRes: Int = R.layout.activity_zhiyang
    override lateinit var binding: ActivityZhiyangBinding

    /**
     * Read from the launching intent in initData; used to build the PanelDevice, filter pushed
     * messages and pass on to child screens.
     */
    var iotId: String? = null
    var productKey: String? = null
    var deviceName: String? = null
    /**
     * Created in initSdk; getEqStatus and getProperties dereference it with !!, so they must only
     * run after initSdk.
     */
    private var panelDevice: PanelDevice? = null
    /**
     * Stays 0 until getEqStatus completes; getProperties and the alpha logic treat only 1 as
     * online.
     */
    private var status = 0
    var title: String? = null
    /**
     * Carries only the iotId, which initData copies into it.
     */
    var requestPropertiesBean = RequestPropertiesBean()
    var firstPropertiesFlag = false
    private var downstreamListener: IMobileDownstreamListener? = null
    private var connectListener: IMobileConnectListener? = null

    override fun onClick(v: View) {
        // Both destination screens receive only the iotId, so they look the device up again
        // themselves.
        when(v.id){
            R.id.setting->{
                var intent = Intent(this, ZhiyangSettingActivity::class.java)
                intent.putExtra("iotId",iotId)
                startActivity(intent)
            }
            R.id.waiji_status->{
                var intent = Intent(this, ZhiyangWaijiActivity::class.java)
                intent.putExtra("iotId",iotId)
                startActivity(intent)
            }
        }
    }
    private fun initData() {
        iotId = intent.getStringExtra("iotId")
        productKey= intent.getStringExtra("productKey")
        deviceName = intent.getStringExtra("deviceName")
        // The extra is read twice; when it is null or empty, a fixed default title is used
        // instead.
        title = if (!TextUtils.isEmpty(intent.getStringExtra("title"))) intent.getStringExtra("title") else "制氧机"
        requestPropertiesBean.iotId = iotId
        firstPropertiesFlag = false
    }

    private   fun   initSdk()  {
        // Needs iotId to be set already, which is why initUI calls initData before initSdk.
        panelDevice = PanelDevice(iotId)
        panelDevice!!.init(this, object : IPanelCallback {
            override fun onComplete(success: Boolean, result: Any?) {
                // Status and properties are requested together and complete in whatever order the
                // SDK returns them; both are skipped entirely if init fails.
                if (success) {
                    getEqStatus()
                    getProperties()
                }
                if (!success) {
                    ALog.e(TAG, "initSdk fail")
                }
                // Runs on both success and failure; a null or empty result is logged.
                if (TextUtils.isEmpty(result?.toString())) {
                    ALog.e(TAG, "initCallback Object is null")
                }
            }

        })
    }

    fun getEqStatus(){
        panelDevice!!.getStatus(object :
            IPanelCallback {
            override fun onComplete(success: Boolean, result: Any?) {
                // On failure nothing is parsed, so bean is null and the fallback below yields 0.
                var bean = if (success) Gson().fromJson<StatusBean?>(result.toString(),StatusBean::class.java) else null
                // The stored status mirrors the device-reported value; 1 means online and
                // everything else, a failed call included, is shown as offline.
                status = bean?.data?.status ?: 0

                // The SDK callback may arrive off the main thread, so view changes are posted to
                // the UI thread.
                runOnUiThread {
                    if (status == 1){
                        binding.root.alpha = 1f
                    }else{
                        binding.root.alpha = 0.5f
                        showOffline()
                    }
                }
            }

        }
        )
    }

    fun getProperties(){
        ALog.d(TAG, "getProperties")
        panelDevice!!.getProperties(object : IPanelCallback {
            override fun onComplete(success: Boolean, result: Any?) {
                firstPropertiesFlag = false
                dismiss()
                ALog.d(TAG, "getEqPropsCallBack" + result)
                // A failed read leaves b null, which is still written into the view model below
                // and clears any previously shown properties.
                var b = if (success) Gson().fromJson<ZhiyangResponsePropertiesBean?>(result.toString(), ZhiyangResponsePropertiesBean::class.java) else null

                runOnUiThread(object : Runnable {
                    override fun run() {
                        // Assigned with .value because this runs on the UI thread; the downstream
                        // handler later edits this same object in place.
                        viewModel.propertiesBean.value = b
                        // Only a powerstate value of exactly 1 counts as on here, while the push handler
                        // treats any non-zero value as on; an offline device (status read first) or a
                        // failed read stays dimmed.
                        if (b?.data?.powerstate?.value == 1 && status == 1){
                            binding.root.alpha = 1f
                        }else{
                            binding.root.alpha = 0.5f
                        }
                    }

                })
            }
        })
    }

    fun getDeviceTitle():String?{
        return title
    }



    /**
     * Call order matters: the binding gets its view model and click handlers first, then initData
     * fills the ids that initSdk and the topic below depend on.
     */
    override fun initUI() { //配置页面属性
        binding.vm=viewModel
        binding.setting.setOnClickListener(this)
        binding.waijiStatus.setOnClickListener(this)

        initData()
        initSdk()
        binding.back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        binding.deviceSettings.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var bundle = Bundle()
                bundle.putString("iotId", iotId)
                // Opens a routed plugin page for the device, passing iotId in a bundle; its result
                // returns under request code 808080.
                Router.getInstance()
                    .toUrlForResult(
                        this@ZhiyangActivity, "link://plugin/a123q9mwe1uwOUuM", 808080, bundle)
            }

        })

        // Handles every pushed message (shouldHandle returns true) and keeps only those whose
        // iotId matches this screen's device.
        downstreamListener = object : IMobileDownstreamListener {
                override fun onCommand(method: String, payload: String) {
                    ALog.d(BaseActivity.TAG, "接收到Topic = $method, data=$payload")

                    var callbackbean = Gson().fromJson<EventCallbackbean>(payload, EventCallbackbean::class.java)

                    //判断是否是这个设备的参数返回
                    if (callbackbean.iotId != iotId)
                        return
                    // Each present item replaces the matching field of the already loaded bean. If
                    // getProperties has not yet filled the bean, data is null and the pushed
                    // values are dropped. For example, a push carrying only o2 and powerstate
                    // changes just those two fields.
                    if ((callbackbean.items != null) && (callbackbean.items.o2 != null)) {
                        var data = viewModel.propertiesBean.value
                        if (data?.data != null) {
                            data.data.o2 = callbackbean.items.o2
                        }
                    }

                    if ((callbackbean.items != null) && (callbackbean.items.spO2 != null)) {
                        var data = viewModel.propertiesBean.value
                        if (data?.data != null) {
                            data.data.spO2 = callbackbean.items.spO2
                        }
                    }

                    if ((callbackbean.items != null) && (callbackbean.items.pulseRate != null)) {
                        var data = viewModel.propertiesBean.value
                        if (data?.data != null) {
                            data.data.pulseRate = callbackbean.items.pulseRate
                        }
                    }
                    if ((callbackbean.items != null) && (callbackbean.items.o2Flow != null)) {
                        var data = viewModel.propertiesBean.value
                        if (data?.data != null) {
                            data.data.o2Flow = callbackbean.items.o2Flow
                        }
                    }
                    if ((callbackbean.items != null) && (callbackbean.items.temperature != null)) {
                        var data = viewModel.propertiesBean.value
                        if (data?.data != null) {
                            data.data.temperature = callbackbean.items.temperature
                        }
                    }
                    if ((callbackbean.items != null) && (callbackbean.items.humidity != null)) {
                        var data = viewModel.propertiesBean.value
                        if (data?.data != null) {
                            data.data.humidity = callbackbean.items.humidity
                        }
                    }
                    if ((callbackbean.items != null) && (callbackbean.items.atmosphere != null)) {
                        var data = viewModel.propertiesBean.value
                        if (data?.data != null) {
                            data.data.atmosphere = callbackbean.items.atmosphere
                        }
                    }
                    if ((callbackbean.items != null) && (callbackbean.items.altitude != null)) {
                        var data = viewModel.propertiesBean.value
                        if (data?.data != null) {
                            data.data.altitude = callbackbean.items.altitude
                        }
                    }
                    if ((callbackbean.items != null) && (callbackbean.items.powerstate != null)) {
                        var data = viewModel.propertiesBean.value
                        if (data?.data != null) {
                            data.data.powerstate = callbackbean.items.powerstate
                        }
                    }
                    // Re-posting the same, now mutated, object notifies observers; postValue is
                    // used because this callback need not run on the main thread.
                    viewModel.propertiesBean.postValue(viewModel.propertiesBean.value)
                    // Any non-zero powerstate counts as on here. A push with powerstate value 0
                    // dims the root to 0.5, and a value of 1 restores it to 1.
                    if ((callbackbean.items != null) && (callbackbean.items.powerstate != null)) {
                        runOnUiThread {
                            if (callbackbean.items.powerstate.value == 0){
                                binding.root.alpha = 0.5f
                            }else{
                                binding.root.alpha = 1f
                            }
                        }
                    }

                }

                override fun shouldHandle(method: String?): Boolean {
                    return true
                }
            }
        // This instance is kept in a field so that onDestroy can unregister exactly the same
        // object.
        MobileChannel.getInstance().registerDownstreamListener(true, downstreamListener)


        connectListener = object : IMobileConnectListener{
            override fun onConnectStateChange(state: MobileConnectState?) {
                ALog.d(BaseActivity.TAG, "通道状态变化，state=$state")
            }
        }
        MobileChannel.getInstance().registerConnectListener(true, connectListener)

        // Built by string concatenation, so productKey "pk" and deviceName "dn" give
        // "/sys/pk/dn/app/down/thing/properties", and a missing extra appears as the text "null".
        var topic = "/sys/"+productKey+"/"+deviceName+"/app/down/thing/properties"
        // Subscription results are only logged. A failed subscribe leaves the screen depending on
        // the initial getProperties read alone.
        MobileChannel.getInstance().subscrbie(topic, object : IMobileSubscrbieListener {
            override fun onSuccess(topic: String) {
                ALog.d(BaseActivity.TAG, "onSuccess, topic = $topic")
            }

            override fun onFailed(topic: String, error: AError?) {
                ALog.d(BaseActivity.TAG, "onFailed, topic = $topic")
            }

            override fun needUISafety(): Boolean {
                return false
            }

        })

        var params = JSONObject()
        // Sends an empty JSON object to the same topic; the response or failure is only logged.
        MobileChannel.getInstance().asyncSendRequest(topic, null, params, object : IMobileRequestListener {
            override fun onSuccess(jsonData: String) {
                ALog.d(BaseActivity.TAG, "onSuccess, rsp = $jsonData")
            }

            override fun onFailure(error: AError?) {
                ALog.d(BaseActivity.TAG, "onFailure")
            }

        })


    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the two listener instances registered in initUI, so no further pushes reach this
        // finished activity.
        MobileChannel.getInstance().unRegisterDownstreamListener(downstreamListener)
        MobileChannel.getInstance().unRegisterConnectListener(connectListener)

    }

    override fun onPause() {
        super.onPause()
        MobileChannel.getInstance().unRegisterDownstreamListener(object : IMobileDownstreamListener{
            override fun onCommand(method: String?, data: String?) {
            }

            override fun shouldHandle(method: String?): Boolean {
                return true
            }
        })
        MobileChannel.getInstance().unRegisterConnectListener(object : IMobileConnectListener{
            override fun onConnectStateChange(state: MobileConnectState?) {
            }

        })

    }

    companion object {
        const val TAG = "ZhiyangActivity"
    }
}
