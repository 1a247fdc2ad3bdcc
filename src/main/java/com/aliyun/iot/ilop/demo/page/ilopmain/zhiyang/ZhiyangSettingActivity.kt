/*
 * Builds a settings screen for one device, identified by the "iotId" intent extra, and keeps it in
 * step with that device's properties. PanelDevice is initialised first, and only a successful init
 * triggers the first status and property fetch. Property data then lives in
 * viewModel.propertiesBean, which drives the bound layout and is copied into
 * responsePropertiesBean by an observer. Pushed commands from MobileChannel patch that same object
 * and re-post it. The click handlers read responsePropertiesBean to work out the next value, then
 * send it through setProperties, whose callback ignores the result, so the screen only changes
 * when the device reports back.
 */
package com.aliyun.iot.ilop.demo.page.ilopmain.zhiyang

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox

import androidx.lifecycle.Observer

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
import com.aliyun.iot.ilop.demo.page.bean.RequestPropertiesBean
import com.aliyun.iot.ilop.demo.page.bean.StatusBean
import com.aliyun.iot.ilop.demo.page.bean.zhiyang.ZhiyangResponsePropertiesBean
import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnSelectListener
import com.jaltezo.zx.R
import com.jaltezo.zx.databinding.ActivityZhiyangSettingBinding

import java.text.DecimalFormat
import java.util.HashMap

class ZhiyangSettingActivity : BaseActivity<ActivityZhiyangSettingBinding>() {
    /**
     * Read from the intent in initData. It is used both to filter pushed commands and as the
     * "iotId" entry of every outgoing request.
     */
    var iotId: String?=null
    var panelDevice: PanelDevice?=null
    /**
     * Latest property snapshot, kept equal to viewModel.propertiesBean by the observer in initUI;
     * every toggle and step method reads its current value from here.
     */
    var responsePropertiesBean: ZhiyangResponsePropertiesBean?=null
    var requestPropertiesBean:RequestPropertiesBean=RequestPropertiesBean()
    var title:String?=null
    /**
     * Kept in fields so onDestroy can unregister the same instances that initUI registered.
     */
    private var downstreamListener:IMobileDownstreamListener?=null
    private var connectListener:IMobileConnectListener?=null
    override val layoutRes: Int = R.layout.activity_zhiyang_setting

    override fun initUI() {
        // The layout receives the view model and a DecimalFormat as binding variables; the time
        // text is the only field set by hand below.
        binding.vm=viewModel
        binding.df=DecimalFormat()
        viewModel.propertiesBean.observe(this, Observer {
            responsePropertiesBean=it
            val offTime = viewModel.propertiesBean.value?.data?.reservationTimer?.value?:0
            // Timer is kept in minutes, shown as hours : minutes
            binding.time.setText(""+offTime/60+" : "+offTime%60)
            // For example, offTime 125 first gives "2 : 5", and because 125 % 60 = 5 is below 10
            // the text is rewritten as "2 : 05". A missing timer shows "0 : 00".
            if(offTime%60<10){
                binding.time.setText(""+offTime/60+" : 0"+offTime%60)
            }

        })
        initData()
        binding.back.setOnClickListener {
            finish()
        }
        // Opens a routed page for result with request code 808080, handing it the iotId in a
        // bundle.
        binding.setting.setOnClickListener {
            var bundle:Bundle=Bundle()
            bundle.putString("iotId",iotId)
            Router.getInstance().toUrlForResult(this,"link://plugin/a123q9mwe1uwOUuM",808080,bundle)
        }
        // Handles pushed device data: it parses the payload as EventCallbackbean, merges any
        // reported items into the current property object and re-publishes it.
        downstreamListener=object:IMobileDownstreamListener{
            override fun onCommand(method: String, data: String) {

                ALog.d(TAG,"接收到Topic = "+method+", data="+data)
                loading.dismiss()
                val callbackbean=Gson().fromJson(data,EventCallbackbean::class.java)
                // Commands for other devices are dropped here, after the loading dialog has
                // already been dismissed.
                if(callbackbean.iotId!=iotId)return
                val items=callbackbean.items
                // Only items present in the push overwrite fields, so partial reports keep the
                // other values. If the LiveData holds no value yet, every assignment is skipped.
                if(callbackbean?.items?.o2!=null){
                    (viewModel.propertiesBean.value)?.data?.o2= items.o2!!
                }
                if(callbackbean?.items?.powerstate!=null){
                    (viewModel.propertiesBean.value)?.data?.powerstate= items.powerstate!!
                }
                if(callbackbean?.items?.individualO2!=null){
                    (viewModel.propertiesBean.value)?.data?.individualO2 =items.individualO2!!
                }
                if(callbackbean?.items?.anionOnOff!=null){
                    (viewModel.propertiesBean.value)?.data?.anionOnOff =items.anionOnOff!!
                }
                if(callbackbean?.items?.dispersivityO2!=null){
                    (viewModel.propertiesBean.value)?.data?.dispersivityO2 =items.dispersivityO2!!
                }
                if(callbackbean?.items?.powerstate!=null){
                    (viewModel.propertiesBean.value)?.data?.powerstate =items.powerstate!!
                }
                if(callbackbean?.items?.reservationTimer!=null){
                    (viewModel.propertiesBean.value)?.data?.reservationTimer =items.reservationTimer!!
                }
                if(callbackbean?.items?.o2Flow!=null){
                    (viewModel.propertiesBean.value)?.data?.o2Flow =items.o2Flow!!
                }
                // The object was changed in place, so posting the same reference is what notifies
                // the observer. postValue and runOnUiThread let this run from whatever thread
                // delivers the command.
                viewModel.propertiesBean.postValue(viewModel.propertiesBean.value)
                // Dim the screen while the device is powered off
                if(callbackbean?.items?.powerstate!=null){
                    runOnUiThread {
                        if(callbackbean.items.powerstate.value==0){
                            binding.root.alpha=0.5f

                        }else{
                            binding.root.alpha=1.0f

                        }
                    }
                }
            }

            // Accepting every method means the iotId check above is the only filter.
            override fun shouldHandle(method: String?): Boolean {
                return true
            }
        }
        // Registered in initUI and released only in onDestroy with the stored references.
        MobileChannel.getInstance().registerDownstreamListener(true,downstreamListener)
        connectListener=object : IMobileConnectListener {
            override fun onConnectStateChange(state: MobileConnectState?) {
                ALog.d(TAG, "通道状态变化，state=$state")
            }
        }
        MobileChannel.getInstance().registerConnectListener(true, connectListener);


    }

    private fun initData() {
        // A missing or empty "title" extra falls back to the built-in default title.
        iotId=intent.getStringExtra("iotId")
        title=if(!TextUtils.isEmpty(intent.getStringExtra("title"))){
            intent.getStringExtra("title")
        }else{
            "制氧机"
        }
        requestPropertiesBean.iotId=iotId
        panelDevice = PanelDevice(iotId);
        // Status and properties are fetched only after a successful init. Both calls are
        // asynchronous and both set the root alpha, so whichever completes last decides the
        // dimming.
        panelDevice!!.init(this, IPanelCallback { isSuccess, msg ->
            if (isSuccess) {
                getEquipStatus()
                getProperties()
            }
            if (!isSuccess) {
                ALog.e(TAG,"initSdk fail");
            }
            if (TextUtils.isEmpty(msg?.toString())) {
                ALog.e(TAG,"initCallback Object is null");
            }
        });
        binding.individualO2.setOnClickListener(View.OnClickListener {
            val cb = it as CheckBox
            // Sends the opposite of the stored flag: a current value of 1 sends 0, while any other
            // value, or no data at all, sends 1. The checkbox state itself is not read.
            setIndividualO2(!(responsePropertiesBean?.data?.individualO2?.value == 1))
        })
        binding.anionOnOff.setOnClickListener(View.OnClickListener {
            val cb = it as CheckBox
            setAnionOnOff(!(responsePropertiesBean?.data?.anionOnOff?.value == 1))
        })
        binding.targetHumidity.setOnClickListener(View.OnClickListener {
            // The chosen list position, 0 to 3, is sent unchanged as the targetHumidity value.
            XPopup.Builder(this@ZhiyangSettingActivity)
                .asBottomList("加湿", arrayOf("关闭", "一档", "二档", "三档"),
                    OnSelectListener { position, text ->
                        targetHumidity(position)

                    })
                .show();
        })
        binding.dispersivityO2.setOnClickListener(View.OnClickListener {
            val cb = it as CheckBox
            dispersivityO2(!(responsePropertiesBean?.data?.dispersivityO2?.value == 1))
        })
        binding.flowAdd.setOnClickListener(View.OnClickListener {
            setO2Flow(true)
        })
        binding.flowMinus.setOnClickListener(View.OnClickListener {
            setO2Flow(false)
        })
        binding.timeAdd.setOnClickListener(View.OnClickListener {
            setTime(true)
        })
        binding.timeMinus.setOnClickListener(View.OnClickListener {
            setTime(false)
        })
        binding.imgSwitch.setOnClickListener {
            setPowerStateOnOff(!(responsePropertiesBean?.data?.powerstate?.value == 1))
        }
    }

    private fun getEquipStatus() {
        panelDevice!!.getStatus(object : IPanelCallback {
            override fun onComplete(success: Boolean, result: Any?) {
                // A failed call leaves statusBean null and falls through to the offline branch.
                val statusBean = if (success) Gson().fromJson(result.toString(), StatusBean::class.java) else null
                runOnUiThread {
                    if (statusBean?.data != null) {
                        val data = statusBean.data
                        // Only status 1 counts as online and returns early with full opacity; any
                        // other status, or missing data, dims the screen and calls showOffline.
                        if (data.status==1) {
                            binding.root.alpha=1.0f
                            return@runOnUiThread
                        }
                    }
                    binding.root.alpha=0.5f
                    showOffline()
                }
            }
        })

    }

    private fun getProperties() {
        ALog.d(TAG,"getProperties")
        panelDevice!!.getProperties(object : IPanelCallback {
            override fun onComplete(success: Boolean, result: Any?) {
                dismiss()
                ALog.d(TAG,"getEqPropsCallBack" + result )
                // A failed fetch stores null, which is then pushed into the LiveData, so the
                // observer shows "0 : 00".
                responsePropertiesBean = if (!success) null else Gson().fromJson<ZhiyangResponsePropertiesBean>(
                    result.toString(),
                    ZhiyangResponsePropertiesBean::class.java
                )
                runOnUiThread(Runnable {
                    viewModel.propertiesBean.setValue(responsePropertiesBean)
                    // A powerstate other than 1 dims the root, and imgSwitch is set to alpha 1.0
                    // in the same branch.
                    if(responsePropertiesBean?.data?.powerstate?.value==1){
                        binding.root.alpha=1.0f
                    }else{
                        binding.root.alpha=0.5f
                        binding.imgSwitch.alpha=1.0f
                    }
                })
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the listeners registered in initUI using the same stored instances.
        MobileChannel.getInstance().unRegisterDownstreamListener(downstreamListener)
        MobileChannel.getInstance().unRegisterConnectListener(connectListener)

    }

    override fun onPause() {
        super.onPause()
        MobileChannel.getInstance().unRegisterDownstreamListener(object :IMobileDownstreamListener{
            override fun onCommand(method: String?, data: String?) {

            }

            override fun shouldHandle(method: String?): Boolean {
                return true;
            }
        })
        MobileChannel.getInstance().unRegisterConnectListener(object :IMobileConnectListener{
            override fun onConnectStateChange(state: MobileConnectState?) {
            }

        })
    }
    /**
     * Sends a JSON string shaped like {"iotId":…,"items":{key:value}}. The completion callback is
     * empty, so failures are not surfaced and no local state is updated here.
     */
    fun setProperties(json:String){
        panelDevice?.setProperties(json,object : IPanelCallback{
            override fun onComplete(success: Boolean, result: Any?) {

            }
        })
    }
    fun setTime(isAdd:Boolean){
        var map=HashMap<String,Any?>()

        map.put("iotId",iotId)
        if(responsePropertiesBean?.data?.reservationTimer!=null){
            // Nothing is sent until a reservationTimer value has been loaded. The step is applied
            // to the last reported value, not to any pending request.
            var value=responsePropertiesBean?.data?.reservationTimer?.value!!
            // Steps of 30 minutes, kept within 0..1440
            if(isAdd){
                value+=30
                if(value>1440){
                    // For example, 1430 + 30 = 1460 is above 1440, so 1440 is sent; on the minus
                    // side, 20 − 30 = −10 is sent as 0.
                    map.put("items", mapOf("ReservationTimer" to 1440))
                }else{
                    map.put("items", mapOf("ReservationTimer" to value))

                }
            }else{
                value-=30
                if (value<0){
                    map.put("items", mapOf("ReservationTimer" to 0))

                }else{
                    map.put("items", mapOf("ReservationTimer" to value))
                }
            }

            var jsonString=Gson().toJson(map)
            setProperties(jsonString)
        }
    }
    fun setO2Flow(isAdd:Boolean){
        var map=HashMap<String,Any?>()

        map.put("iotId",iotId)
        if(responsePropertiesBean?.data?.o2Flow!=null){
            // Like setTime, this needs a loaded o2Flow value and steps from the last reported one.
            var value=responsePropertiesBean?.data?.o2Flow?.value!!
            // Steps of 10, kept within 10..60
            if(isAdd){
                value+=10
                if(value>60){
                    // For example, 55 + 10 = 65 is capped at 60, and 15 − 10 = 5 is raised to 10,
                    // so off-grid values are clamped rather than rounded.
                    map.put("items", mapOf("O2Flow" to 60))
                }else{
                    map.put("items", mapOf("O2Flow" to value))

                }
            }else{
                value-=10
                if (value<10){
                    map.put("items", mapOf("O2Flow" to 10))

                }else{
                    map.put("items", mapOf("O2Flow" to value))
                }
            }

            var jsonString=Gson().toJson(map)
            setProperties(jsonString)
        }

    }
    fun setAnionOnOff(isOn:Boolean){
        var map=HashMap<String,Any?>()

        map.put("iotId",iotId)
        // Item keys go out exactly as spelled in each method. Some are capitalised, like
        // "ReservationTimer", "O2Flow" and "IndividualO2", while others are lower-case, so their
        // case is part of the request.
        map.put("items", mapOf("anionOnOff"
                    to if(isOn){1}else{0}))
            var jsonString=Gson().toJson(map)
            setProperties(jsonString)

    }
    fun setIndividualO2(isOn:Boolean){
        var map=HashMap<String,Any?>()

        map.put("iotId",iotId)
        map.put("items", mapOf("IndividualO2"
                    to if(isOn){1}else{0}))
            var jsonString=Gson().toJson(map)
            setProperties(jsonString)

    }
    fun setPowerStateOnOff(isOn:Boolean){
        var map=HashMap<String,Any?>()

        map.put("iotId",iotId)
        map.put("items", mapOf("powerstate"
                    to if(isOn){1}else{0}))
            var jsonString=Gson().toJson(map)
            setProperties(jsonString)

    }
    fun dispersivityO2(isOn:Boolean){
        var map=HashMap<String,Any?>()

        map.put("iotId",iotId)
        map.put("items", mapOf("dispersivityO2"
                    to if(isOn){1}else{0}))
            var jsonString=Gson().toJson(map)
            setProperties(jsonString)

    }
    /**
     * Unlike the other setters, this one sends the value without any range check; its only caller
     * passes a list position from 0 to 3.
     */
    fun targetHumidity(value:Int){
        var map=HashMap<String,Any?>()

        map.put("iotId",iotId)
        map.put("items", mapOf("targetHumidity"
                    to value))
        var jsonString=Gson().toJson(map)
        setProperties(jsonString)

    }
}
