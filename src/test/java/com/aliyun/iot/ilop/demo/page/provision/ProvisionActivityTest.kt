/*
 * Tests of the device provisioning page, driven through the Provision helper. phone() grants
 * permissions, fakes the Wi-Fi connection, enables Bluetooth and turns the hotspot on. open()
 * registers the device to add with AddDeviceBiz and then builds the page. next() enters the Wi-Fi
 * password and start() confirms the device is ready and starts adding. The tests chain these calls
 * in that order and check the outcomes: binding and opening the new device's settings, backing out
 * unbound, a refused bind, error codes, the prompts for an empty password or a 5 GHz network, the
 * BLE preconditions and Bluetooth being off.
 */
package com.aliyun.iot.ilop.demo.page.provision

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.aliyun.alink.business.devicecenter.api.add.AddDeviceBiz
import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo
import com.aliyun.iot.ilop.demo.page.ilopmain.zhiyang.ZhiyangSettingActivity
import com.jaltezo.zx.R
import com.jaltezo.zx.World
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWifiInfo
import standin.Air

/** Drives the provisioning page as a user does. */
object Provision {
    /** The phone as the user has it: on the home Wi-Fi (at a frequency), hotspot on, Bluetooth on. */
    fun phone(frequency: Int = 2412) {
        // The first test expects the page to show World.SSID in its SSID field, which is set up
        // here with these grants and the connection info below.
        shadowOf(World.app() as android.app.Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACCESS_NETWORK_STATE)
        val wifi = World.app().getSystemService(Context.WIFI_SERVICE) as WifiManager
        shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance().also {
            shadowOf(it).setSSID(World.SSID)
            // 2412 MHz is a 2.4 GHz channel; emptyPasswordAnd5GhzAskFirst passes 5180, a 5 GHz
            // one.
            shadowOf(it).setFrequency(frequency)
        })
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        Air.get().setHotspotEnabled(true)
    }

    fun open(intent: Intent = Intent(World.app(), ProvisionActivity::class.java).putExtra("productKey", World.PK),
             device: DeviceInfo = DeviceInfo().apply { productKey = World.PK }): ProvisionActivity {
        // Set before setup(), because setup() runs the whole activity lifecycle at once.
        AddDeviceBiz.getInstance().setDevice(device)
        val activity = Robolectric.buildActivity(ProvisionActivity::class.java, intent).setup().get()
        World.idle(200)
        return activity
    }

    fun next(activity: Activity, password: String) {
        activity.findViewById<EditText>(R.id.password).setText(password)
        activity.findViewById<View>(R.id.next).performClick()
        World.idle(100)
    }

    fun start(activity: Activity) {
        // Starting needs this box ticked; the first test shows that tapping start without it keeps
        // the init panel.
        activity.findViewById<CheckBox>(R.id.radio_init_device).isChecked = true
        activity.findViewById<View>(R.id.star_provision).performClick()
        World.idle(100)
    }
}

@RunWith(RobolectricTestRunner::class)
class ProvisionActivityTest {
    @Before
    fun setUp() {
        World.reset()
        World.signIn()
    }

    /**
     * Checks only the view's own visibility, not its parents'.
     */
    private fun shown(activity: Activity, id: Int) = activity.findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun provisionsBindsAndOpensTheSettingsOfTheNewDevice() {
        Provision.phone()
        World.device("dev1").powerOn()
        val activity = Provision.open()
        assertEquals(World.SSID, activity.findViewById<EditText>(R.id.ssid).text.toString())
        assertEquals("开始添加制氧机", activity.findViewById<TextView>(R.id.star_provision).text.toString())

        Provision.next(activity, World.PASSWORD)
        assertTrue(shown(activity, R.id.ll_init_device))
        activity.findViewById<View>(R.id.star_provision).performClick()
        assertTrue("not started before the device is confirmed ready", shown(activity, R.id.ll_init_device))
        Provision.start(activity)
        assertTrue(shown(activity, R.id.ll_add_device))
        // Provisioning and binding run on background threads, so the wait allows up to 20 s.
        World.idleUntil(20000) { activity.isFinishing }

        val settings = shadowOf(activity).nextStartedActivity
        assertEquals(ZhiyangSettingActivity::class.java.name, settings.component!!.className)
        // The account's first binding, read from the cloud, must be the iotId passed to the
        // settings page.
        val bound = (World.call("/uc/listBindingByAccount", emptyMap()).data as JSONObject).getJSONArray("data").getJSONObject(0)
        assertEquals(bound.getString("iotId"), settings.getStringExtra("iotId"))
        assertEquals("dev1", bound.getString("deviceName"))
    }

    @Test
    fun backWhileAddingLeavesTheDeviceUnbound() {
        Provision.phone()
        val device = World.device("dev1").apply { powerOn() }
        val activity = Provision.open()
        Provision.next(activity, World.PASSWORD)
        Provision.start(activity)
        activity.onBackPressed()
        // After backing out, the device is waited back onto the home network. The extra 5 s gives
        // any late bind time to show before asserting that none happened.
        World.idleUntil(20000) { device.network() == Air.HOME }
        World.idle(5000)
        assertTrue(shown(activity, R.id.ll_init_device) && !shown(activity, R.id.ll_fail) && !activity.isFinishing)
        assertEquals(0, (World.call("/uc/listBindingByAccount", emptyMap()).data as JSONObject).getJSONArray("data").length())
    }

    @Test
    fun refusedBindShowsTheFailurePanel() {
        // A second account binds dev1 first, so the owner's later bind of the same device is
        // refused.
        World.signIn("friend@zx.local")
        val (device, _) = World.bound("dev1")
        World.signIn()
        device.powerOff()
        Provision.phone()
        device.powerOn()
        val activity = Provision.open()
        Provision.next(activity, World.PASSWORD)
        Provision.start(activity)
        World.idleUntil(20000) { shown(activity, R.id.ll_fail) }
        assertEquals("device is bound by another account", activity.findViewById<TextView>(R.id.error_message).text.toString())
    }

    @Test
    fun failureShowsThePanelWithTheErrorCode() {
        Provision.phone()
        // With the hotspot off and the phone already on the home Wi-Fi, adding fails with this
        // exact error code text.
        Air.get().setHotspotEnabled(false)
        Air.get().phoneConnect(World.SSID)
        val activity = Provision.open()
        Provision.next(activity, World.PASSWORD)
        Provision.start(activity)
        World.idleUntil { shown(activity, R.id.ll_fail) }
        assertEquals("错误码： 101601+60105 ", activity.findViewById<TextView>(R.id.error_code).text.toString())
    }

    @Test
    fun emptyPasswordAnd5GhzAskFirst() {
        Provision.phone(frequency = 5180)
        val activity = Provision.open()
        Provision.next(activity, "")
        // An empty password raises a confirmation. Cancel keeps the Wi-Fi step, while confirm goes
        // on to the init panel.
        World.tapInDialog("取消")
        assertTrue("cancel keeps the Wi-Fi step", shown(activity, R.id.ll_first_step))
        Provision.next(activity, "")
        World.tapInDialog("确定")
        assertTrue(shown(activity, R.id.ll_init_device))

        activity.onBackPressed()
        Provision.next(activity, World.PASSWORD)
        // On the 5 GHz network the page asks again: "切换Wi-Fi" opens the system Wi-Fi picker, and
        // "继续" proceeds anyway.
        World.tapInDialog("切换Wi-Fi")
        assertEquals("android.net.wifi.PICK_WIFI_NETWORK", shadowOf(activity).nextStartedActivity.action)
        Provision.next(activity, World.PASSWORD)
        World.tapInDialog("继续")
        assertTrue(shown(activity, R.id.ll_init_device))
    }

    @Test
    fun bleFoundDeviceNeedsLocationServiceAndToBeNearby() {
        Provision.phone()
        // A BLE device needs location service on. With it on, the scan still fails because no
        // device is powered on in this test.
        val found = DeviceInfo().apply {
            productKey = World.PK
            devType = "ble_subtype_3"
            mac = "A1:B2:C3:D4:E5:99"
        }
        val location = World.app().getSystemService(Context.LOCATION_SERVICE) as android.location.LocationManager
        shadowOf(location).setLocationEnabled(false)
        var activity = Provision.open(device = found)
        Provision.next(activity, World.PASSWORD)
        Provision.start(activity)
        World.idleUntil { shown(activity, R.id.ll_fail) }
        assertEquals("need location service to be enabled", activity.findViewById<TextView>(R.id.error_message).text.toString())

        shadowOf(location).setLocationEnabled(true)
        activity = Provision.open(device = found)
        Provision.next(activity, World.PASSWORD)
        Provision.start(activity)
        World.idleUntil { shown(activity, R.id.ll_fail) }
        assertEquals("scan target ble device failed.", activity.findViewById<TextView>(R.id.error_message).text.toString())
    }

    @Test
    fun bluetoothOffAsksToTurnItOn() {
        Provision.phone()
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false)
        val activity = Provision.open()
        Provision.next(activity, World.PASSWORD)
        Provision.start(activity)
        // With Bluetooth off, starting stays on the init panel and asks to enable it; the positive
        // button turns it on and shows a toast.
        assertTrue(shown(activity, R.id.ll_init_device))
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertTrue(World.withText(dialog.window!!.decorView, "蓝牙功能尚未打开，是否打开蓝牙") != null)
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        World.idle(100)
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled)
        assertEquals("打开蓝牙成功", ShadowToast.getTextOfLatestToast())
    }
}
