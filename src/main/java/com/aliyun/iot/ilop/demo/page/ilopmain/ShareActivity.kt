/*
 * Shows a two-tab screen: the user's devices and share notifications. initUI builds the fragment
 * list before binding it to the pager and tab strip, because initTab reads mFragments. The share
 * button reads the devices selected in the first tab's adapter, collects their iotIds and opens
 * them in a popup. hasSharedToConfirm is public and toggles the notification flag view.
 */
package com.aliyun.iot.ilop.demo.page.ilopmain

import android.view.View

import androidx.fragment.app.Fragment

import com.aliyun.iot.ilop.demo.BaseActivity
import com.aliyun.iot.ilop.demo.BaseTabAdapter
import com.aliyun.iot.ilop.demo.fragment.ShareMyDeviceTabFragment
import com.aliyun.iot.ilop.demo.fragment.ShareMyShareTabFragment
import com.aliyun.iot.ilop.demo.view.popup.ShareDevicePop
import com.lxj.xpopup.XPopup
import com.jaltezo.zx.R
import com.jaltezo.zx.databinding.ActivityShareRecordBinding
import kotlinx.android.synthetic.main.activity_share_record.*

import me.jessyan.autosize.internal.CancelAdapt

class ShareActivity :  BaseActivity<ActivityShareRecordBinding>(),CancelAdapt {
    override val layoutRes: Int = R.layout.activity_share_record
    private lateinit var mFragments: ArrayList<Fragment>

    private fun initFragment(){
        mFragments= ArrayList(5)
        mFragments.add(ShareMyDeviceTabFragment())
        mFragments.add(ShareMyShareTabFragment())
    }

    private fun initTab() {
        view_pager.adapter = BaseTabAdapter(mFragments, supportFragmentManager)
        // Setting the limit to the fragment count keeps every page retained, so the first tab's
        // selection persists while the user views the other tab.
        view_pager.offscreenPageLimit = mFragments.size
        // The titles must follow the order of mFragments: index 0 is devices, index 1 is
        // notifications.
        tab_layout.setViewPager(view_pager, arrayOf(
            "我的设备",
            "共享通知"
        ))
    }

    fun hasSharedToConfirm(has: Boolean) {
        shared_flag.visibility = if (has) View.VISIBLE else View.GONE
    }

    override fun initUI() {
        initFragment()
        initTab()
        loading.dismiss()

        ilop_main_back_btn.setOnClickListener { finish() }

        //  分享给他人
        share.setOnClickListener {
            // The cast relies on initFragment adding ShareMyDeviceTabFragment first; with nothing
            // selected the click does nothing.
            if ((mFragments[0] as ShareMyDeviceTabFragment).adapter.selectedDevie.isEmpty()) {
                //  无选中设备
                return@setOnClickListener
            }
            val selectedDevie = (mFragments[0] as ShareMyDeviceTabFragment).adapter.selectedDevie
            val iotIds = mutableListOf<String>()
            // Produces one iotId per selected device, in the adapter's order.
            for (deviceInfoBean in selectedDevie) {
                iotIds.add(deviceInfoBean.iotId)
            }


            val popupView = ShareDevicePop(this, iotIds)
            val builder = XPopup.Builder(this)
            val customBottomPopupView = builder.asCustom(popupView)
            customBottomPopupView.show()
        }
    }

}
