package com.jaltezo.zx

import android.content.Context
import android.os.Looper
import com.aliyun.alink.linksdk.channel.mobile.api.MobileChannel
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder
import com.aliyun.iot.aep.sdk.login.ILoginCallback
import com.aliyun.iot.aep.sdk.login.LoginBusiness
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.Air
import standin.Cloud
import standin.OxygenDevice
import java.time.Duration

/** The stand-in world of a test: home Wi-Fi, a signed-in account, devices bound through the app's calls. */
object World {
    const val SSID = "HomeWiFi"
    const val PASSWORD = "secret123"
    const val PK = "a1OxyGen01"
    /**
     * This counter is not cleared by reset(), so device MACs stay distinct across tests in one
     * JVM. The first is A1B2C3D4E501.
     */
    private var macs = 0

    fun reset() {
        Cloud.getInstance().reset()
        Air.get().reset()
        MobileChannel.getInstance().reset()
        // The home Wi-Fi is set after Air is reset, since the reset would clear it.
        Air.get().setHomeWifi(SSID, PASSWORD, "aa:bb:cc:dd:ee:ff")
        // commit() writes synchronously, so the flag is stored before any page starts.
        app().getSharedPreferences("app", Context.MODE_PRIVATE).edit().putBoolean("agreed", true).commit()
    }

    fun app(): Context = RuntimeEnvironment.getApplication()

    fun signIn(account: String = "owner@zx.local") {
        System.setProperty(LoginBusiness.ACCOUNT_SETTING, account)
        // Both callbacks are empty and nothing waits on them, so a failed sign-in shows only in
        // later calls.
        LoginBusiness.login(object : ILoginCallback {
            override fun onLoginSuccess() {}
            override fun onLoginFailed(code: Int, msg: String) {}
        })
    }

    fun device(name: String, virtual: Boolean = false): OxygenDevice =
        OxygenDevice(PK, name, "制氧机", 1001, String.format("A1B2C3D4E5%02X", ++macs), virtual)

    /** A device set up on the home Wi-Fi and bound to the signed-in account with its token. */
    fun bound(name: String, virtual: Boolean = false, readings: Map<String, Any> = emptyMap()): Pair<OxygenDevice, String> {
        val device = device(name, virtual)
        readings.forEach { (key, value) -> device.set(key, value) }
        device.joinWifi(SSID, PASSWORD)
        val response = call("/awss/token/user/bind", mapOf("productKey" to PK, "deviceName" to name, "token" to device.token()))
        // A bind that is not 200 fails the test with the cloud's message.
        assertTrue(response.localizedMsg, response.code == 200)
        return device to (response.data as org.json.JSONObject).getString("iotId")
    }

    fun call(path: String, params: Map<String, Any?>): IoTResponse {
        var answer: IoTResponse? = null
        // The send is asynchronous. The answer is awaited by running the main looper.
        IoTAPIClientFactory().client.send(IoTRequestBuilder().setPath(path).setApiVersion("1.0.0").setParams(params).build(),
            object : IoTCallback {
                override fun onFailure(request: IoTRequest, e: Exception) = throw e
                override fun onResponse(request: IoTRequest, response: IoTResponse) {
                    answer = response
                }
            })
        idleUntil { answer != null }
        return answer!!
    }

    /** The first visible view under root whose text is the given one. */
    fun withText(root: android.view.View, text: String): android.view.View? {
        // An invisible view never matches, and neither does anything under it.
        if (root.visibility != android.view.View.VISIBLE) return null
        if (root is android.widget.TextView && root.text.toString() == text) return root
        if (root is android.view.ViewGroup) {
            for (i in 0 until root.childCount) {
                withText(root.getChildAt(i), text)?.let { return it }
            }
        }
        return null
    }

    /** Taps the view with that text under root (or the clickable view holding it), then lets the app run settleMs. */
    fun tap(root: android.view.View, text: String, settleMs: Long = 100) {
        // The !! throws when no visible view has the text.
        var view = withText(root, text)!!
        // The tap climbs to the nearest clickable ancestor, such as a row holding a label. With
        // none, it clicks the view that was found.
        while (!view.isClickable && view.parent is android.view.View) view = view.parent as android.view.View
        view.performClick()
        idle(settleMs)
    }

    /** Taps the view with that text in the newest popup or dialog. */
    fun tapInDialog(text: String) = tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().window!!.decorView, text)

    /** Starts the main screen as the launcher does. */
    fun launchMain(): com.aliyun.iot.ilop.demo.page.ilopmain.MainActivity {
        val activity = org.robolectric.Robolectric.buildActivity(com.aliyun.iot.ilop.demo.page.ilopmain.MainActivity::class.java).setup().get()
        idle(300)
        return activity
    }

    /** A device page as the app starts it, with the device's extras, before its lifecycle runs. */
    fun <T : android.app.Activity> page(type: Class<T>, iotId: String, name: String = "dev1") = org.robolectric.Robolectric.buildActivity(type,
        android.content.Intent(app(), type).putExtra("iotId", iotId).putExtra("productKey", PK).putExtra("deviceName", name))

    /** Starts a device page the way the app does, with the device's extras. */
    fun <T : android.app.Activity> open(type: Class<T>, iotId: String, name: String = "dev1"): T {
        val activity = page(type, iotId, name).setup().get()
        idle(300)
        return activity
    }

    /** Runs the main looper (and its clock) until the condition holds, while background threads work. */
    fun idleUntil(timeoutMs: Long = 10000, condition: () -> Boolean) {
        // The timeout is in wall time. Each pass moves the looper clock 50 ms but sleeps only 10
        // ms, so app time runs ahead of real time.
        val deadline = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            // The sleep gives background threads real time to post their results.
            Thread.sleep(10)
        }
        // This final pass runs tasks already due once the condition holds.
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun idle(ms: Long) {
        // ms is wall time here too, so the looper clock advances by more than ms.
        val deadline = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }
}
