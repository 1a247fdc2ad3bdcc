/*
 * Robolectric tests for MainActivity beyond the home grid. They cover the first-run agreement, the
 * location request, results coming back from other pages, the add-device and scan entries, and the
 * status bar style. Screens are driven by visible text through World.tap and World.tapInDialog.
 * Started activities are read back from the shadow's nextStartedActivity, and some tests then
 * build that activity from the captured Intent to carry the flow on.
 */
package com.aliyun.iot.ilop.demo.page.ilopmain

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.view.View
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.iot.aep.component.router.Router
import com.aliyun.iot.ilop.demo.page.device.adddevice.BluetoothAddActivity
import com.aliyun.iot.ilop.demo.page.provision.Provision
import com.aliyun.iot.ilop.demo.page.provision.ProvisionActivity
import com.aliyun.iot.ilop.demo.utils.StatusBarUtil
import com.jaltezo.zx.R
import com.jaltezo.zx.World
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.Cloud

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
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

    private fun tap(text: String) = World.tap(activity.window.decorView, text)

    @Test
    fun firstEntryAsksForTheAgreementThenSignsInAndShowsBothTabs() {
        World.bound("dev1")
        Cloud.getInstance().signOut()
        // Clearing the app preferences and signing out make launch behave as a first entry, so the
        // agreement dialog shows.
        World.app().getSharedPreferences("app", Context.MODE_PRIVATE).edit().clear().commit()
        launch()
        World.tapInDialog("《隐私政策》")
        val policy = ShadowDialog.getLatestDialog().findViewById<WebView>(R.id.web_view)
        assertEquals("file:///android_asset/privacy_policy.html", shadowOf(policy).lastLoadedUrl)
        // The policy dialog sits over the agreement dialog, so it is dismissed and the dialog
        // holding the agree button is found among all shown ones.
        ShadowDialog.getLatestDialog().dismiss()
        ShadowDialog.getShownDialogs().first { it.findViewById<View>(R.id.agree) != null }.findViewById<View>(R.id.agree).performClick()
        World.idleUntil { grid().childCount == 1 }
        // Agreeing signs in the owner account and loads dev1 into the grid.
        assertEquals("owner@zx.local", Cloud.getInstance().currentAccount())
        assertNotNull(World.withText(activity.window.decorView, "首页"))

        tap("我的")
        tap("设备共享")
        // The two taps reach the sharing entry, which must start ShareActivity.
        assertEquals(ShareActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun disagreeingLeavesTheApp() {
        World.app().getSharedPreferences("app", Context.MODE_PRIVATE).edit().clear().commit()
        launch()
        World.tapInDialog("不同意")
        // Refusing the agreement finishes the activity.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun startAsksForLocationAndResultsRefreshOrBindTheDevice() {
        launch()
        // Coarse location must be among the permissions asked for on start.
        assertTrue(Manifest.permission.ACCESS_COARSE_LOCATION in shadowOf(activity).lastRequestedPermission.requestedPermissions)
        World.bound("dev1")
        // Request code 8888 reloads the grid even when the result is a cancel.
        activity.onActivityResult(8888, Activity.RESULT_CANCELED, null)
        World.idleUntil { grid().childCount == 1 }

        val device = World.device("dev2").apply { joinWifi(World.SSID, World.PASSWORD) }
        // Request code 10000 with RESULT_OK binds the device named in the extras. dev2 joined the
        // Wi-Fi first, and its token must be set afterwards.
        activity.onActivityResult(10000, Activity.RESULT_OK, Intent().putExtra("productKey", World.PK).putExtra("deviceName", "dev2"))
        World.idleUntil { grid().childCount == 2 }
        assertNotEquals(null, device.token())

        // dev3 is bound under the friend account, so the owner's bind attempt must fail with the
        // toast below.
        World.signIn("friend@zx.local")
        World.bound("dev3")
        World.signIn()
        activity.onActivityResult(10000, Activity.RESULT_OK, Intent().putExtra("productKey", World.PK).putExtra("deviceName", "dev3"))
        World.idleUntil { ShadowToast.getTextOfLatestToast() == "device is bound by another account" }
    }

    @Test
    fun addButtonsFindNearbyDevicesAndOpenProvisioning() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        World.device("dev1").powerOn()
        launch()
        tap("添加设备")
        val add = shadowOf(activity).nextStartedActivity
        assertEquals(BluetoothAddActivity::class.java.name, add.component!!.className)

        // The add page is built from the captured Intent, and its list must show dev1 as a row
        // whose text starts with the product key.
        val page = Robolectric.buildActivity(BluetoothAddActivity::class.java, add).setup().get()
        val list = page.findViewById<RecyclerView>(R.id.device_list)
        World.idleUntil { list.childCount == 1 && (list.getChildAt(0) as android.widget.TextView).text.startsWith(World.PK) }
        list.getChildAt(0).performClick()
        val provision = shadowOf(page).nextStartedActivity
        assertEquals(ProvisionActivity::class.java.name, provision.component!!.className)
        // Tapping the row opens ProvisionActivity with the row's product key.
        assertEquals(World.PK, provision.getStringExtra("productKey"))
    }

    @Test
    fun scannedCodeEndsInABoundDevice() {
        Provision.phone()
        shadowOf(World.app() as android.app.Application).grantPermissions(Manifest.permission.CAMERA)
        World.device("dev1").powerOn()
        // The scan result comes from this system property, a JSON with the product key and dev1.
        // It is cleared at the end so later tests are not affected.
        System.setProperty(Router.SCAN_CODE_SETTING, "{\"productKey\":\"${World.PK}\",\"deviceName\":\"dev1\"}")
        launch()
        tap("+")
        tap("扫一扫")
        val forResult = shadowOf(activity).nextStartedActivityForResult
        // The scan entry starts for a result with request code 10000, the same code that binds a
        // device on return.
        assertEquals(10000, forResult.requestCode)

        val provision = Robolectric.buildActivity(ProvisionActivity::class.java, forResult.intent).setup().get()
        Provision.next(provision, World.PASSWORD)
        Provision.start(provision)
        // Provisioning is given up to 20 s to finish the page.
        World.idleUntil(20000) { provision.isFinishing }
        // The provision page's result is handed back to MainActivity, which binds dev1.
        shadowOf(activity).receiveResult(forResult.intent, shadowOf(provision).resultCode, shadowOf(provision).resultIntent)
        World.idleUntil { grid().childCount == 1 }
        System.clearProperty(Router.SCAN_CODE_SETTING)
    }

    @Test
    fun statusBarStyleFollowsTheState() {
        launch()
        val light = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        // The mask keeps only the light-status-bar flag, which is set right after launch.
        assertEquals(light, activity.window.decorView.systemUiVisibility and light)
        StatusBarUtil.setStatusBar(activity, StatusBarUtil.DARK_WHITE_UNBAR)
        assertEquals(0, activity.window.decorView.systemUiVisibility and light)
        StatusBarUtil.setStatusBar(activity, StatusBarUtil.WHITE_BAR)
        // WHITE_BAR also clears the flag and makes the bar transparent.
        assertEquals(0, activity.window.decorView.systemUiVisibility and light)
        assertEquals(android.graphics.Color.TRANSPARENT, activity.window.statusBarColor)
    }
}
