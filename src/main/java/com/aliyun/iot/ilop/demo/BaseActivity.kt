/*
 * Base for data-binding screens: onCreate binds the subclass's layoutRes, pads the root below the
 * status bar, shows a loading popup and builds the offline popup, then calls initUI, so binding,
 * loading and offlinePop are ready by then. The loading popup stays up until a subclass calls
 * dismiss.
 */
package com.aliyun.iot.ilop.demo

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.aliyun.iot.aep.sdk.framework.AActivity
import com.aliyun.iot.ilop.demo.utils.ScreenUtils
import com.aliyun.iot.ilop.demo.utils.StatusBarUtil
import com.aliyun.iot.ilop.demo.view.OfflinePopup
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import me.jessyan.autosize.internal.CustomAdapt

abstract class BaseActivity<T : ViewDataBinding> : AActivity(), CustomAdapt {
    val viewModel by viewModels<ZhiyangViewModel>()

    open lateinit var binding: T
    open lateinit var loading: BasePopupView
    lateinit var offlinePop: BasePopupView

    companion object {
        val TAG: String = javaClass.name
    }

    /**
     * Both popup helpers post to the UI thread, so background callbacks may call them.
     */
    open fun showOffline() {
        runOnUiThread {
            offlinePop.show()
        }
    }

    open fun dismiss() {
        runOnUiThread {
            loading.dismiss()
        }
    }

    abstract fun initUI()

    @get:LayoutRes
    abstract val layoutRes: Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, layoutRes)
        binding.lifecycleOwner = this
        StatusBarUtil.setStatusBar(
            this,
            StatusBarUtil.DARK_BLACK_UNBAR
        )
        binding.root.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0)
        // Touches outside and back presses don't close it; only dismiss() does.
        loading = XPopup.Builder(this).dismissOnTouchOutside(false).dismissOnBackPressed(false).asLoading("数据加载中")
        loading.show()
        offlinePop = XPopup.Builder(this).asCustom(OfflinePopup(this))
        initUI()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 808080 closes this screen whatever resultCode came back.
        if (requestCode == 808080) {
            finish()
        }
    }

    /**
     * With false, AutoSize scales by height, taking getSizeInDp's 1000 as the design height in dp.
     */
    override fun isBaseOnWidth(): Boolean {
        return false
    }

    override fun getSizeInDp(): Float {
        return 1000f
    }
}
