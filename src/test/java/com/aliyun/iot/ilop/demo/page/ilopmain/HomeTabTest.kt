/*
 * Robolectric tests for the home tab of MainActivity. They cover the device grid, its add banner,
 * pull-to-refresh, signing in again after a 401, power toggling from a card, push handling after a
 * tab is destroyed and the long-press menu. Helpers read the grid by view id: names() collects
 * each card's name text, and powerIcon() returns the resource id its power drawable was created
 * from. Each test binds devices through World before launch, then waits on the grid's child count.
 */
package com.aliyun.iot.ilop.demo.page.ilopmain

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.alink.linksdk.channel.mobile.api.MobileChannel
import com.jaltezo.zx.R
import com.jaltezo.zx.World
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import standin.Cloud
import standin.OxygenDevice

@RunWith(RobolectricTestRunner::class)
class HomeTabTest {
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        World.reset()
        World.signIn()
    }

    private fun launch() {
        activity = World.launchMain()
    }

    private fun grid() = activity.findViewById<RecyclerView>(R.id.device_list)

    private fun card(i: Int) = grid().getChildAt(i)

    private fun names() = (0 until grid().childCount).map {
        grid().getChildAt(it).findViewById<TextView>(R.id.device_panel_name).text.toString()
    }

    private fun powerIcon(i: Int) = shadowOf((card(i).findViewById<ImageView>(R.id.power_status)).drawable).createdFromResId

    @Test
    fun gridShowsRealDevicesByTheirNameAndReloadsOnPull() {
        World.bound("dev1")
        World.bound("virtual1", virtual = true)
        // Bound directly through the token bind endpoint, using the token it holds after joining
        // the home Wi-Fi.
        OxygenDevice(World.PK, "dev-no-product", "", 1001, "A1B2C3D4E5FF", false).apply {
            joinWifi(World.SSID, World.PASSWORD)
            World.call("/awss/token/user/bind", mapOf("productKey" to World.PK, "deviceName" to "dev-no-product", "token" to token()))
        }
        launch()
        World.idleUntil { grid().childCount == 2 }
        // The virtual device is left out, so two cards show. dev1's card shows the asserted label,
        // while dev-no-product shows its deviceName.
        assertEquals(listOf("制氧机", "dev-no-product"), names())
        // The add banner is hidden once the grid has devices.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.my_device_panel_add).visibility)

        World.bound("dev2")
        // Pulling to refresh must pick up dev2, which was bound after launch.
        activity.findViewById<SmartRefreshLayout>(R.id.refresh).autoRefresh()
        World.idleUntil { grid().childCount == 3 }
    }

    @Test
    fun emptyAccountShowsTheAddBannerAnd401SignsInAgain() {
        launch()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.my_device_panel_add).visibility)

        // After sign-out the refresh fails auth. The tab must then sign in again, toast the server
        // message and restart MainActivity.
        Cloud.getInstance().signOut()
        activity.findViewById<SmartRefreshLayout>(R.id.refresh).autoRefresh()
        World.idleUntil { Cloud.getInstance().currentAccount() != null }
        World.idle(100)
        assertEquals("request auth error.", ShadowToast.getTextOfLatestToast())
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun cardDimsOfflineDevicesAndTogglesPowerThroughTheDevice() {
        val (device, _) = World.bound("dev1")
        val (offline, _) = World.bound("dev2")
        offline.powerOff()
        launch()
        World.idleUntil { grid().childCount == 2 }
        assertEquals(1f, card(0).alpha)
        // Offline devices are dimmed to half alpha, while online ones stay opaque.
        assertEquals(0.5f, card(1).alpha)
        assertEquals(R.drawable.power_on, powerIcon(0))

        // Tapping the power icon must set the device's powerstate to 0 and redraw the icon once
        // the change comes back.
        card(0).findViewById<ImageView>(R.id.power_status).performClick()
        World.idleUntil { powerIcon(0) == R.drawable.power_off }
        assertEquals(0, device.properties()["powerstate"])

        device.powerOff()
        // A power-off on the device side dims the card without a reload.
        World.idleUntil { card(0).alpha == 0.5f }
    }

    @Test
    fun pushesWithoutADeviceAreSkippedAndAClosedTabTakesNoMore() {
        val (device, _) = World.bound("dev1")
        // A MainActivity is built and torn down first, so its tab must no longer handle pushes
        // after destroy.
        org.robolectric.Robolectric.buildActivity(MainActivity::class.java).setup().pause().stop().destroy()
        launch()
        World.idleUntil { grid().childCount == 1 }
        // A notice with an empty items object must be skipped without breaking later pushes.
        MobileChannel.getInstance().push("/account/notice", "{\"items\":{}}")
        World.idle(100)
        // Logs are cleared so the count below sees only the powerstate push.
        ShadowLog.clear()
        device.set("powerstate", 0)
        World.idleUntil { powerIcon(0) == R.drawable.power_off }
        // Exactly one tab logs the topic, which shows the destroyed one took no more pushes.
        assertEquals(1, ShadowLog.getLogsForTag("HomeTabFragment").count { it.msg.startsWith("接收到Topic") })
    }

    @Test
    fun longPressSharesOrUnbindsTheDevice() {
        World.bound("dev1")
        launch()
        World.idleUntil { grid().childCount == 1 }

        card(0).performLongClick()
        World.idle(100)
        // This menu entry opens the share popup with its phone_email field.
        World.tapInDialog("分享")
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.phone_email))

        card(0).performLongClick()
        World.idle(100)
        World.tapInDialog("解绑设备")
        // Unbinding after confirmation empties the grid and brings back the add banner.
        World.tapInDialog("确定")
        World.idleUntil { activity.findViewById<View>(R.id.my_device_panel_add).visibility == View.VISIBLE }
        assertTrue(grid().childCount == 0)
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast())
    }
}
