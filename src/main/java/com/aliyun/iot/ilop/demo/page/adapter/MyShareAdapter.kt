/*
 * Shows share records in two layouts chosen by view type: type 0 has a cancel button behind a
 * confirm dialog, and type 1 has refuse and confirm buttons that act at once. Each button passes
 * the record id to the OnRefreshData callback, then asks it to refresh. setRefreshData must run
 * before any tap, since reading the unset lateinit field throws.
 */
package com.aliyun.iot.ilop.demo.page.adapter

import android.widget.Button
import com.aliyun.iot.ilop.demo.page.bean.SharedNoticeBean
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.jaltezo.zx.R

class MyShareAdapter(data:MutableList<SharedNoticeBean.Data>?): BaseMultiItemQuickAdapter<SharedNoticeBean.Data, BaseViewHolder>(data) {
    private lateinit var refreshData:OnRefreshData

    init {
        // convert handles only these two view types, and any other type binds nothing.
        addItemType(0, R.layout.item_my_shared)
        addItemType(1, R.layout.item_share_receiver)
    }
    override fun convert(holder: BaseViewHolder, item: SharedNoticeBean.Data) {
        when (holder.itemViewType) {
            0 -> {
                Glide.with(context).load(item.categoryImage).into(holder.getView(R.id.device_img))
                holder.setText(R.id.desc, item.description)
                holder.getView<Button>(R.id.cancel_share).setOnClickListener {
                    // cancel, then the reload, run only when the dialog is confirmed.
                    XPopup.Builder(context).asConfirm("确认取消分享？", "", OnConfirmListener {
                        refreshData.cancel(item.recordId)
                        refreshData.refresh()
                    }).show()
                }
                // Cancel shows only when status is -1, so status 0 or 1 hides it.
                holder.setGone(R.id.cancel_share,item.status != -1|| item.status == 0)

            }
            1 -> {
                Glide.with(context).load(item.categoryImage).into(holder.getView(R.id.device_img))
                holder.setText(R.id.desc, item.description)
                holder.getView<Button>(R.id.refuse).setOnClickListener {
                    // Refuse passes false and confirm passes true, each calling refresh right
                    // after, with no dialog.
                    refreshData.agreeOrRefuse(item.recordId,false)
                    refreshData.refresh()
                }

                holder.getView<Button>(R.id.confirm).setOnClickListener {
                    refreshData.agreeOrRefuse(item.recordId,true)
                    refreshData.refresh()
                }
                // The refuse and confirm row likewise shows only for status -1.
                holder.setGone(R.id.ll_confirm,item.status != -1)
            }
        }

    }

    fun setRefreshData(refreshData: OnRefreshData){
        this.refreshData = refreshData
    }

    interface OnRefreshData{
        fun agreeOrRefuse(id:String,agree:Boolean)
        fun cancel(id:String)
        fun refresh()
    }
}
