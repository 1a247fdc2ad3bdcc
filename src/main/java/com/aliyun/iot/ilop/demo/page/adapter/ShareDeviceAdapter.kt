package com.aliyun.iot.ilop.demo.page.adapter

import android.widget.CheckBox
import com.aliyun.iot.ilop.demo.page.bean.DeviceInfoBean
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltezo.zx.R

class ShareDeviceAdapter(data: MutableList<DeviceInfoBean>?): BaseQuickAdapter<DeviceInfoBean, BaseViewHolder>(
    R.layout.item_share_device,data) {

    /**
     * Membership follows DeviceInfoBean equality, so equal beans from different rows count as one
     * selection.
     */
    val selectedDevie = mutableSetOf<DeviceInfoBean>()

    override fun convert(holder: BaseViewHolder, item: DeviceInfoBean) {
        Glide.with(context).load(item.categoryImage).into(holder.getView(R.id.device_img))
        // A recycled row shows this item's selection; the old listener is dropped first so that
        // setting it does not change the selection, then replaced.
        holder.getView<CheckBox>(R.id.select_device).setOnCheckedChangeListener(null)
        holder.getView<CheckBox>(R.id.select_device).isChecked = selectedDevie.contains(item)
        holder.getView<CheckBox>(R.id.select_device).setOnCheckedChangeListener { _, isChecked ->
            if(isChecked){
                selectedDevie.add(item)
            }else{
                selectedDevie.remove(item)
            }
        }
    }
}
