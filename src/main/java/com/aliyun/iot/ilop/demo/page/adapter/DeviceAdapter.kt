/*
 * Binds each device record to a panel row with a name, a category image, an online-dependent
 * opacity and a power icon, and turns a tap on that icon into a property write to the device.
 * Constructing the adapter also registers a channel listener that accepts every downstream message
 * and parses its payload into an event bean. The write's completion callback is empty, so the row
 * keeps showing the item's stored power state until it is rebound.
 */
package com.aliyun.iot.ilop.demo.page.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.aliyun.alink.linksdk.channel.mobile.api.IMobileDownstreamListener
import com.aliyun.alink.linksdk.channel.mobile.api.MobileChannel
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback
import com.aliyun.iot.aep.sdk.log.ALog
import com.aliyun.iot.ilop.demo.BaseActivity
import com.aliyun.iot.ilop.demo.page.bean.DeviceInfoBean
import com.aliyun.iot.ilop.demo.page.bean.EventCallbackbean
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.jaltezo.zx.R

class DeviceAdapter(data:MutableList<DeviceInfoBean>) :
        BaseQuickAdapter<DeviceInfoBean, BaseViewHolder>(R.layout.device_panel_layout,data) {

    /** Registered once per adapter instance; its owner unregisters it when the list goes away. */
    val downstreamListener = object : IMobileDownstreamListener {
            // Returning true for any method sends every downstream message to onCommand.
            override fun shouldHandle(method: String?): Boolean {
                return true
            }

            override fun onCommand(method: String, data: String) {
                ALog.d(BaseActivity.TAG,"接收到Topic = $method, data=$data")
                // Gson throws here on a payload that is not valid JSON.
                var eventCallbackbean = Gson().fromJson(data,EventCallbackbean::class.java)
            }

        }

    init {
        MobileChannel.getInstance().registerDownstreamListener(true,downstreamListener)
    }

    override fun convert(holder: BaseViewHolder, item: DeviceInfoBean) {
        // The name falls back from nickName to productName to deviceName, and null or empty both
        // count as missing.
        if (!TextUtils.isEmpty(item.nickName)){
            holder.setText(R.id.device_panel_name,item.nickName)
        }else if (!TextUtils.isEmpty(item.productName)){
            holder.setText(R.id.device_panel_name,item.productName)
        }else{
            holder.setText(R.id.device_panel_name,item.deviceName)
        }
        // Only status 1 shows full opacity, while 0 or any other value dims the row to half.
        if(1 == item.status){
            holder.itemView.alpha = 1.0f
        }else{
            holder.itemView.alpha = 0.5f
        }
        Glide.with(context).load(item.categoryImage).into(holder.getView(R.id.iv_image))
        holder.getView<ImageView>(R.id.power_status).setImageResource(
                if (item.powerState == 1) R.drawable.power_on else R.drawable.power_off)
        holder.getView<ImageView>(R.id.power_status).setOnClickListener {
            // Only a status of exactly 0 blocks the write, so other statuses besides 1 are dimmed
            // yet still send.
            if (item.status == 0){return@setOnClickListener}
            val props = mutableMapOf<String, Any>()
            val propItem = mutableMapOf<String, Any>()
            // A powerState of 1 sends 0, and any other value sends 1.
            propItem["powerstate"] = if (item.powerState == 1) 0 else 1
            val iotId = item.iotId
            props["iotId"] = iotId
            props["items"] = propItem
            // For iotId "a1" with powerState 1 this yields
            // {"iotId":"a1","items":{"powerstate":0}}.
            val propStrs = Gson().toJson(props)
            PanelDevice(item.iotId).setProperties(propStrs, object : IPanelCallback {
                override fun onComplete(isSuccess: Boolean, result: Any?) {
                }
            })
        }
    }


}
