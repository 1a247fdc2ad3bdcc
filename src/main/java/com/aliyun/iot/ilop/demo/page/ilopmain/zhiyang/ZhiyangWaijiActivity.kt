/*
 * Runs the detail page for one device: it reads the device id and title from the launching intent,
 * builds a PanelDevice and, once that device initializes, fetches its online status and its full
 * property snapshot. The snapshot lives in viewModel.propertiesBean, which the layout binds to,
 * and later pushes from MobileChannel are merged into that same object field by field and
 * reposted. Page opacity signals state: 1 for online and powered, 0.5 otherwise. The location
 * field opens an input popup whose text is written back to the device. Channel listeners are
 * registered in initUI and removed in onDestroy.
 */
package com.aliyun.iot.ilop.demo.page.ilopmain.zhiyang

import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.widget.TextView
import com.aliyun.alink.linksdk.channel.mobile.api.IMobileConnectListener
import com.aliyun.alink.linksdk.channel.mobile.api.IMobileDownstreamListener
import com.aliyun.alink.linksdk.channel.mobile.api.MobileChannel
import com.aliyun.alink.linksdk.channel.mobile.api.MobileConnectState
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback
import com.aliyun.iot.aep.component.router.Router
import com.aliyun.iot.aep.sdk.log.ALog
import com.aliyun.iot.ilop.demo.BaseActivity
import com.aliyun.iot.ilop.demo.page.bean.EventCallbackbean
import com.aliyun.iot.ilop.demo.page.bean.StatusBean
import com.aliyun.iot.ilop.demo.page.bean.zhiyang.ZhiyangResponsePropertiesBean
import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnInputConfirmListener
import com.jaltezo.zx.R
import com.jaltezo.zx.databinding.ActivityZhiyangWaijiBinding

class ZhiyangWaijiActivity : BaseActivity<ActivityZhiyangWaijiBinding>() {
    override val layoutRes: Int = R.layout.activity_zhiyang_waiji

    /**
     * Taken from the intent. It filters incoming channel pushes and is sent as the target of
     * property writes.
     */
    var iotId: String? = null
    var title: String? = null
    /**
     * Created in initData. getEquipStatus and getProperties dereference it with !!, so they must
     * run only after init has completed.
     */
    private var panelDevice: PanelDevice? = null
    private var downstreamListener: IMobileDownstreamListener? = null
    private var connectListener: IMobileConnectListener? = null

    lateinit var countDownTimer: CountDownTimer

    /**
     * Asks the device for its online status and parses a successful result into StatusBean. On the
     * UI thread, only status 1 gives full opacity. A failed call, missing data or any other
     * status, for example 3, dims the page to 0.5 and calls showOffline.
     */
    private fun getEquipStatus() {
        panelDevice!!.getStatus(IPanelCallback { isSuccess, result ->
            var bean: StatusBean? =
                if (isSuccess) Gson().fromJson<StatusBean>(java.lang.String.valueOf(result), StatusBean::class.java) else null
            runOnUiThread {
                bean?.data?.let {
                    if (it.status == 1) {
                        binding.root.alpha = 1f
                        // Returning here skips the dimming and offline lines below, which run for
                        // every other case.
                        return@runOnUiThread
                    }
                }
                binding.root.alpha = 0.5f
                showOffline()
            }
        })
    }

    /**
     * Fetches the full property snapshot and dismisses the loading indicator first, whether or not
     * the call succeeded. On failure, properties is null and still gets stored.
     */
    private fun getProperties() {
        ALog.d(TAG, "getProperties")
        panelDevice!!.getProperties(IPanelCallback { isSuccess, result ->
            dismiss()
            ALog.d(TAG, "getEqPropsCallBack$result")
            val properties =
                if (!isSuccess) null else Gson().fromJson(
                    java.lang.String.valueOf(result),
                    ZhiyangResponsePropertiesBean::class.java
                )
            runOnUiThread {
                // This is a direct assignment rather than postValue, so it must run on the main
                // thread. A null here clears any earlier snapshot.
                viewModel.propertiesBean.value = properties
                var data = properties?.data
                var powerstate = data?.powerstate
                // Only a powerstate of exactly 1 counts as on here. Any other value, or a failed
                // read, dims the page.
                if(powerstate?.value==1){
                    binding.root.alpha = 1f
                }else{
                    binding.root.alpha = 0.5f
                }
            }
        })
    }

    /**
     * Binds the view model, starts device loading, wires the back and settings buttons, registers
     * both channel listeners and sets up the location editor.
     */
    override fun initUI() {
        binding.vm = viewModel
        initData()
        binding.back.setOnClickListener {
            finish()
        }

        binding.setting.setOnClickListener {
            val mBundle = Bundle()
            mBundle.putString("iotId", iotId)
            // Opens the routed plugin page with this device's iotId, using request code 808080.
            Router.getInstance().toUrlForResult(
                this@ZhiyangWaijiActivity,
                "link://plugin/a123q9mwe1uwOUuM",
                808080, mBundle
            )
        }


        // shouldHandle returns true for every path, so every push reaches onCommand. Pushes are
        // filtered by iotId inside onCommand.
        downstreamListener =
            object : IMobileDownstreamListener {
                override fun onCommand(method: String, data: String) {
                    ALog.d(TAG, "接收到Topic = $method, data=$data")
                    // Gson throws on malformed JSON, so a bad payload throws out of onCommand
                    // before any field is touched.
                    var callbackbean = Gson().fromJson(data, EventCallbackbean::class.java)

                    if (callbackbean.iotId != iotId) {
                        return
                    }

                    // Each non-null item overwrites the matching field in the current snapshot,
                    // and absent items keep their last value. A push carrying only currentPower
                    // changes just that field. If no snapshot has loaded yet, the value is null
                    // and every assignment is skipped.
                    var items = callbackbean.items
                    if (items?.modtimeone != null) {
                        (viewModel.propertiesBean.value)?.data?.modtimeone =
                            items.modtimeone
                    }
                    if (items?.modtimetwo != null) {
                        (viewModel.propertiesBean.value)?.data?.modtimetwo =
                            items.modtimetwo
                    }
                    if (items?.modtimethr != null) {
                        (viewModel.propertiesBean.value)?.data?.modtimethr =
                            items.modtimethr
                    }
                    if (items?.modtimefou != null) {
                        (viewModel.propertiesBean.value)?.data?.modtimefou =
                            items.modtimefou
                    }
                    if (items?.modtimefiv != null) {
                        (viewModel.propertiesBean.value)?.data?.modtimefiv =
                            items.modtimefiv
                    }
                    if (items?.modtimesix != null) {
                        (viewModel.propertiesBean.value)?.data?.modtimesix =
                            items.modtimesix
                    }


                    if (items?.currentVoltage != null) {
                        (viewModel.propertiesBean.value)?.data?.currentVoltage =
                            items.currentVoltage
                    }
                    if (items?.electricity != null) {
                        (viewModel.propertiesBean.value)?.data?.electricity =
                            items.electricity
                    }
                    if (items?.currentPower != null) {
                        (viewModel.propertiesBean.value)?.data?.currentPower =
                            items.currentPower
                    }
                    if (items?.serialNo != null) {
                        (viewModel.propertiesBean.value)?.data?.serialNo =
                            items.serialNo
                    }
                    if (items?.ventO2 != null) {
                        (viewModel.propertiesBean.value)?.data?.ventO2 =
                            items.ventO2
                    }
                    if (items?.ventGasPressure != null) {
                        (viewModel.propertiesBean.value)?.data?.ventGasPressure =
                            items.ventGasPressure
                    }
                    if (items?.ventO2Pressure != null) {
                        (viewModel.propertiesBean.value)?.data?.ventO2Pressure =
                            items.ventO2Pressure
                    }
                    if (items?.envTemperature != null) {
                        (viewModel.propertiesBean.value)?.data?.envTemperature =
                            items.envTemperature
                    }
                    if (items?.modone != null) {
                        (viewModel.propertiesBean.value)?.data?.modone =
                            items.modone
                    }
                    if (items?.modtwo != null) {
                        (viewModel.propertiesBean.value)?.data?.modtwo =
                            items.modtwo
                    }
                    if (items?.modthr != null) {
                        (viewModel.propertiesBean.value)?.data?.modthr =
                            items.modthr
                    }
                    if (items?.modfou != null) {
                        (viewModel.propertiesBean.value)?.data?.modfou =
                            items.modfou
                    }
                    if (items?.modfive != null) {
                        (viewModel.propertiesBean.value)?.data?.modfive =
                            items.modfive
                    }
                    if (items?.modsix != null) {
                        (viewModel.propertiesBean.value)?.data?.modsix =
                            items.modsix
                    }
                    if (items?.location != null) {
                        (viewModel.propertiesBean.value)?.data?.location =
                            items?.location
                    }
                    if (items?.powerstate != null) {
                        (viewModel.propertiesBean.value)?.data?.powerstate =
                            items?.powerstate
                    }
                    // postValue is used because onCommand can arrive off the main thread.
                    // Reposting the same mutated object makes observers and data binding re-read
                    // the changed fields.
                    viewModel.propertiesBean.postValue(viewModel.propertiesBean.value)

                    // Only pushes that contain powerstate change opacity. Here, 0 dims and any
                    // other value brightens. In getProperties, only 1 brightens, so a value of 2
                    // gives alpha 1 here but 0.5 there.
                    items?.powerstate?.let {
                        runOnUiThread {
                            if (it.value == 0) {
                                binding.root.alpha = 0.5f
                            } else {
                                binding.root.alpha = 1f
                            }
                        }
                    }

                }

                override fun shouldHandle(apiPath: String?): Boolean {
                    return true
                }
            }
        MobileChannel.getInstance().registerDownstreamListener(true, downstreamListener)

        // Only logs connection state changes. It does not affect the page.
        connectListener =
            object : IMobileConnectListener {
                override fun onConnectStateChange(state: MobileConnectState?) {
                    ALog.d(TAG, "通道状态变化，state=$state")
                }
            }
        MobileChannel.getInstance().registerConnectListener(true, connectListener)

        // The popup is prefilled with the current location, which is null before a snapshot loads.
        // Confirming sends the entered text as is.
        findViewById<TextView>(R.id.location).setOnClickListener {
            XPopup.Builder(this@ZhiyangWaijiActivity)
                .asInputConfirm(
                    "位置信息",
                    (viewModel.propertiesBean.value)?.data?.location?.value,
                    object : OnInputConfirmListener {
                        override fun onConfirm(text: String) {
                            setProperties(text)
                        }
                    }
                ).show()

        }


    }


    /**
     * Reads the extras. The title falls back to "制氧机" when the extra is missing or empty.
     */
    private fun initData() {
        iotId = intent.getStringExtra("iotId");
        title = if (TextUtils.isEmpty(intent.getStringExtra("title"))) "制氧机" else intent.getStringExtra(
            "title"
        );
        // Built even when iotId is null.
        panelDevice = PanelDevice(iotId);
        // Status and properties are fetched only on success. A failure is just logged, so the page
        // keeps its initial opacity and no data arrives.
        panelDevice?.init(this, object : IPanelCallback {
            override fun onComplete(isSuccess: Boolean, result: Any?) {
                if (isSuccess) {
                    getEquipStatus()
                    getProperties()
                }
                if (!isSuccess) {
                    ALog.e(TAG, "initSdk fail");
                }
                // A null or empty result is logged.
                if (TextUtils.isEmpty(result?.toString())) {
                    ALog.e(TAG, "initCallback Object is null");
                }
            }
        });

    }

    /**
     * Removes the same listener instances registered in initUI, so the channel stops delivering
     * pushes to this activity after it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        MobileChannel.getInstance().unRegisterDownstreamListener(downstreamListener)

        MobileChannel.getInstance().unRegisterConnectListener(connectListener)
    }

    override fun onPause() {
        super.onPause()
        MobileChannel.getInstance().unRegisterDownstreamListener(object : IMobileDownstreamListener {
            override fun onCommand(method: String?, data: String?) {

            }

            override fun shouldHandle(method: String?): Boolean {
                return true
            }
        })

        MobileChannel.getInstance().unRegisterConnectListener(object : IMobileConnectListener {
            override fun onConnectStateChange(mobileConnectState: MobileConnectState?) {

            }
        })
    }


    /**
     * Builds the payload {"iotId": id, "items": {"location": text}} and serializes it with Gson.
     * The callback ignores the result, so the shown location changes only when a push carrying
     * location arrives and is merged in onCommand.
     */
    fun setProperties(location: String) {

        val map: MutableMap<String, Any?> = HashMap<String, Any?>()
        map["iotId"] = iotId
        map["items"] = mapOf<String, String>("location" to location)


        panelDevice?.setProperties(Gson().toJson(map), object : IPanelCallback {
            override fun onComplete(isSuccess: Boolean, result: Any?) {
            }
        })
    }

}
