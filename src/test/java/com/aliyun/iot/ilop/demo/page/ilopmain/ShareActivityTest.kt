package com.aliyun.iot.ilop.demo.page.ilopmain

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.jaltezo.zx.R
import com.jaltezo.zx.World
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ShareActivityTest {
    private val friend = "friend@zx.local"
    private lateinit var activity: ShareActivity

    @Before
    fun setUp() {
        World.reset()
        World.signIn(friend)
        World.signIn()
        World.bound("dev1")
        World.bound("dev2")
    }

    private fun launch() {
        activity = Robolectric.buildActivity(ShareActivity::class.java).setup().get()
        World.idle(300)
    }

    /** The list of the given tab (0 我的设备, 1 共享通知). */
    private fun list(tab: Int): RecyclerView {
        val pager = activity.findViewById<ViewPager>(R.id.view_pager)
        pager.currentItem = tab
        World.idle(100)
        val fragment = (pager.adapter as com.aliyun.iot.ilop.demo.BaseTabAdapter).getItem(tab)
        return fragment.requireView().findViewById(R.id.device_list)
    }

    private fun reloadNotices() {
        val pager = activity.findViewById<ViewPager>(R.id.view_pager)
        val fragment = (pager.adapter as com.aliyun.iot.ilop.demo.BaseTabAdapter).getItem(1)
        fragment.requireView().findViewById<SmartRefreshLayout>(R.id.refresh).autoRefresh()
        World.idle(300)
    }

    private fun flagShown() = activity.findViewById<View>(R.id.shared_flag).visibility == View.VISIBLE

    private fun shareTo(account: String) {
        activity.findViewById<View>(R.id.share).performClick()
        World.idle(100)
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.phone_email).setText(account)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.share).performClick()
        World.idle(300)
    }

    private fun owned(account: String): List<String> {
        World.signIn(account)
        val data = World.call("/uc/listBindingByAccount", emptyMap()).data as JSONObject
        val list = data.getJSONArray("data")
        return (0 until list.length()).map { list.getJSONObject(it).getString("deviceName") }
    }

    @Test
    fun sharedDevicesReachTheOtherAccountWhoAcceptsOrRefuses() {
        launch()
        val devices = list(0)
        World.idleUntil { devices.childCount == 2 }
        devices.getChildAt(0).findViewById<CheckBox>(R.id.select_device).isChecked = true
        devices.getChildAt(1).findViewById<CheckBox>(R.id.select_device).isChecked = true
        shareTo(friend)
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast())
        reloadNotices()
        assertTrue(flagShown())

        World.signIn(friend)
        launch()
        val notices = list(1)
        World.idleUntil { notices.childCount == 2 }
        assertTrue(flagShown())
        notices.getChildAt(1).findViewById<Button>(R.id.confirm).performClick()
        World.idle(300)
        assertTrue("the first notice still waits", flagShown())
        assertEquals(View.GONE, notices.getChildAt(1).findViewById<View>(R.id.ll_confirm).visibility)
        notices.getChildAt(0).findViewById<Button>(R.id.refuse).performClick()
        World.idle(300)
        assertFalse(flagShown())
        assertEquals(1, owned(friend).size)
    }

    @Test
    fun pendingShareCanBeCancelled() {
        World.call("/uc/shareDevicesAndScenes", mapOf("accountAttr" to friend, "accountAttrType" to "EMAIL",
            "iotIdList" to listOf((World.call("/uc/listBindingByAccount", emptyMap()).data as JSONObject)
                .getJSONArray("data").getJSONObject(0).getString("iotId"))))
        launch()
        val notices = list(1)
        World.idleUntil { notices.childCount == 1 }
        assertTrue(flagShown())
        notices.getChildAt(0).findViewById<Button>(R.id.cancel_share).performClick()
        World.idle(100)
        World.tapInDialog("确定")
        reloadNotices()
        assertEquals(View.GONE, notices.getChildAt(0).findViewById<View>(R.id.cancel_share).visibility)
        assertFalse(flagShown())
        assertTrue(owned(friend).isEmpty())
    }

    @Test
    fun sharePopupTakesMobileNumbersClosesOnEmptyAndShowsTheServerMessage() {
        World.signIn("13800000000")
        World.signIn()
        launch()
        val devices = list(0)
        World.idleUntil { devices.childCount == 2 }
        devices.getChildAt(0).findViewById<CheckBox>(R.id.select_device).isChecked = true

        shareTo("")
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(null, ShadowToast.getTextOfLatestToast())

        shareTo("nobody@zx.local")
        assertEquals("account not exist", ShadowToast.getTextOfLatestToast())

        shareTo("13800000000")
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast())
        World.signIn("13800000000")
        val notices = (World.call("/uc/getShareNoticeList", emptyMap()).data as JSONObject).getJSONArray("data")
        assertEquals(1, notices.length())
    }
}
