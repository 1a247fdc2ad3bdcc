/*
 * Robolectric tests for ShareActivity, whose pager holds the owner's device list and the share
 * notices. setUp creates the friend account by signing it in, then signs back in as the owner and
 * binds dev1 and dev2, so shares have a target. Helpers reach each tab's RecyclerView and refresh
 * layout through the pager's BaseTabAdapter. Other helpers drive the share popup and call the
 * cloud endpoints directly to share, read iotIds or list what an account owns. Tests cover accept
 * and refuse, cancel, paging, recycled checkboxes, leaving mid-request and popup input.
 */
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

    private fun launch() = Robolectric.buildActivity(ShareActivity::class.java).setup().also {
        activity = it.get()
        World.idle(300)
    }

    /** The list of the given tab (0 我的设备, 1 共享通知). */
    private fun list(tab: Int): RecyclerView {
        val pager = activity.findViewById<ViewPager>(R.id.view_pager)
        // The tab is selected and idled before its fragment view is read, since requireView throws
        // until that view exists.
        pager.currentItem = tab
        World.idle(100)
        val fragment = (pager.adapter as com.aliyun.iot.ilop.demo.BaseTabAdapter).getItem(tab)
        return fragment.requireView().findViewById(R.id.device_list)
    }

    /**
     * Unlike list, this does not switch tabs, so the tab's view must already exist.
     */
    private fun refreshLayout(tab: Int) = (activity.findViewById<ViewPager>(R.id.view_pager).adapter as com.aliyun.iot.ilop.demo.BaseTabAdapter)
        .getItem(tab).requireView().findViewById<SmartRefreshLayout>(R.id.refresh)

    private fun reloadNotices() {
        refreshLayout(1).autoRefresh()
        World.idle(300)
    }

    /**
     * Shares the given devices with the friend by email through the endpoint, bypassing the popup;
     * each iotId passed, repeats included, is sent.
     */
    private fun share(vararg iotIds: String) = World.call("/uc/shareDevicesAndScenes",
        mapOf("accountAttr" to friend, "accountAttrType" to "EMAIL", "iotIdList" to iotIds.toList()))

    private fun iotIdOf(index: Int) = (World.call("/uc/listBindingByAccount", emptyMap()).data as JSONObject)
        .getJSONArray("data").getJSONObject(index).getString("iotId")

    /**
     * The flag shows while a share notice still waits for an answer, as the tests assert.
     */
    private fun flagShown() = activity.findViewById<View>(R.id.shared_flag).visibility == View.VISIBLE

    /**
     * Opens the popup, types the account and taps the popup's own share button, then idles for the
     * reply.
     */
    private fun shareTo(account: String) {
        activity.findViewById<View>(R.id.share).performClick()
        World.idle(100)
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.phone_email).setText(account)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.share).performClick()
        World.idle(300)
    }

    private fun owned(account: String): List<String> {
        // Leaves the session signed in as the given account.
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
        // Both devices are selected so one share covers them.
        devices.getChildAt(0).findViewById<CheckBox>(R.id.select_device).isChecked = true
        devices.getChildAt(1).findViewById<CheckBox>(R.id.select_device).isChecked = true
        shareTo(friend)
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast())
        reloadNotices()
        // The owner's notices tab shows the flag while the friend has not answered.
        assertTrue(flagShown())

        World.signIn(friend)
        launch()
        val notices = list(1)
        World.idleUntil { notices.childCount == 2 }
        assertTrue(flagShown())
        // Accepting the second notice hides its buttons, but the flag stays while the first is
        // still open.
        notices.getChildAt(1).findViewById<Button>(R.id.confirm).performClick()
        World.idle(300)
        assertTrue("the first notice still waits", flagShown())
        assertEquals(View.GONE, notices.getChildAt(1).findViewById<View>(R.id.ll_confirm).visibility)
        notices.getChildAt(0).findViewById<Button>(R.id.refuse).performClick()
        World.idle(300)
        assertFalse(flagShown())
        // Only the accepted device ends up in the friend's account.
        assertEquals(1, owned(friend).size)
    }

    @Test
    fun pendingShareCanBeCancelled() {
        share(iotIdOf(0))
        launch()
        val notices = list(1)
        World.idleUntil { notices.childCount == 1 }
        assertTrue(flagShown())
        // The owner cancels the pending share and confirms it in the dialog.
        notices.getChildAt(0).findViewById<Button>(R.id.cancel_share).performClick()
        World.idle(100)
        World.tapInDialog("确定")
        World.idle(300)
        assertEquals(View.GONE, notices.getChildAt(0).findViewById<View>(R.id.cancel_share).visibility)
        assertFalse(flagShown())
        // A cancelled share gives the friend nothing.
        assertTrue(owned(friend).isEmpty())
    }

    @Test
    fun pullingUpLoadsTheNextPageOfNotices() {
        val iotId = iotIdOf(0)
        // 51 shares of one device exceed the first page, which holds 50 notices, so loading more
        // brings the 51st.
        share(*Array(51) { iotId })
        launch()
        val notices = list(1)
        World.idleUntil { notices.adapter!!.itemCount == 50 }
        refreshLayout(1).autoLoadMore()
        World.idleUntil { notices.adapter!!.itemCount == 51 }
    }

    @Test
    fun selectionFollowsTheDevicesWhenRowsAreRecycled() {
        (3..16).forEach { World.bound("dev$it") }
        launch()
        val devices = list(0)
        World.idleUntil { devices.childCount > 0 }
        devices.getChildAt(0).findViewById<CheckBox>(R.id.select_device).isChecked = true
        devices.scrollToPosition(15)
        World.idle(100)
        val checked = { (0 until devices.childCount).count { devices.getChildAt(it).findViewById<CheckBox>(R.id.select_device).isChecked } }
        // At position 15 the rows are reused views, and none may carry row 0's check.
        assertEquals(0, checked())
        devices.scrollToPosition(0)
        World.idle(100)
        // Back at the top, exactly one row is checked, and it is row 0.
        assertEquals(1, checked())
        assertTrue(devices.getChildAt(0).findViewById<CheckBox>(R.id.select_device).isChecked)
    }

    @Test
    fun leavingWhileRequestsAreOutDoesNotCrash() {
        share(iotIdOf(0))
        val page = launch()
        val notices = list(1)
        World.idleUntil { notices.childCount == 1 }
        World.signIn(friend)
        // The friend accepts the share directly through the endpoint, so the owner's page still
        // shows it as pending.
        World.call("/uc/confirmShare", mapOf("recordIdList" to listOf(
            (World.call("/uc/getShareNoticeList", emptyMap()).data as JSONObject).getJSONArray("data").getJSONObject(0).getString("recordId")), "agree" to 1))
        World.signIn()
        notices.getChildAt(0).findViewById<Button>(R.id.cancel_share).performClick()
        World.idle(100)
        // settleMs 0 leaves the cancel request unanswered while the device refresh starts and the
        // page is destroyed. The idle after lets the replies arrive on a dead page, and the test
        // passes if nothing throws.
        World.tap(ShadowDialog.getLatestDialog().window!!.decorView, "确定", settleMs = 0)
        refreshLayout(0).autoRefresh()
        page.pause().stop().destroy()
        World.idle(300)
    }

    @Test
    fun sharePopupTakesMobileNumbersClosesOnEmptyAndShowsTheServerMessage() {
        // Signing in once creates the mobile account so that sharing to it can succeed.
        World.signIn("13800000000")
        World.signIn()
        launch()
        val devices = list(0)
        World.idleUntil { devices.childCount == 2 }
        devices.getChildAt(0).findViewById<CheckBox>(R.id.select_device).isChecked = true

        shareTo("")
        // An empty account closes the popup without any toast.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(null, ShadowToast.getTextOfLatestToast())

        shareTo("nobody@zx.local")
        // An unknown account shows the server's message as the toast.
        assertEquals("account not exist", ShadowToast.getTextOfLatestToast())

        shareTo("13800000000")
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast())
        World.signIn("13800000000")
        val notices = (World.call("/uc/getShareNoticeList", emptyMap()).data as JSONObject).getJSONArray("data")
        // The mobile account sees exactly one share notice.
        assertEquals(1, notices.length())
    }
}
