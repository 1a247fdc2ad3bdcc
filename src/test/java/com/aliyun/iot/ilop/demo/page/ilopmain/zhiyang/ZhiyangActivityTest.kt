/*
 * Robolectric tests for the device page and its setting and outdoor-unit pages. They cover shown
 * readings, push updates, offline dimming, and pages that stop following pushes once destroyed.
 * Devices are bound with the readings map. The page's values are read straight from the
 * data-binding fields mboundView1 to mboundView8.
 */
package com.aliyun.iot.ilop.demo.page.ilopmain.zhiyang

import com.aliyun.iot.ilop.demo.BaseActivity
import com.jaltezo.zx.R
import com.jaltezo.zx.World
import com.jaltezo.zx.databinding.ActivityZhiyangBindingImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ZhiyangActivityTest {
    private val readings = mapOf("O2" to 93.46, "SpO2" to 98, "pulseRate" to 72, "O2Flow" to 30, "temperature" to 25,
        "humidity" to 45, "atmosphere" to 101, "Altitude" to 50)

    @Before
    fun setUp() {
        World.reset()
        World.signIn()
    }

    /**
     * Collects the eight bound TextViews in the order the readings map lists its keys, matching
     * the expected list.
     */
    private fun texts(binding: ActivityZhiyangBindingImpl) = listOf(binding.mboundView1, binding.mboundView2,
        binding.mboundView3, binding.mboundView4, binding.mboundView5, binding.mboundView6, binding.mboundView7,
        binding.mboundView8).map { it.text.toString() }

    @Test
    fun showsTheReadingsAndFollowsPushedReports() {
        val (device, iotId) = World.bound("dev1", readings = readings)
        val activity = World.open(ZhiyangActivity::class.java, iotId)
        val binding = activity.binding as ActivityZhiyangBindingImpl
        // Waits for the SpO2 field, the first sign that the readings have loaded.
        World.idleUntil { binding.mboundView2.text.toString() == "98" }
        // O2 93.46 is shown as 93.5, with one decimal place, while the other readings show as
        // given.
        assertEquals(listOf("93.5", "98", "72", "30", "25", "45", "101", "50"), texts(binding))
        assertEquals(1f, binding.root.alpha)

        device.set("SpO2", 95)
        World.idleUntil { binding.mboundView2.text.toString() == "95" }
        // powerstate 0 dims the whole page to half alpha.
        device.set("powerstate", 0)
        World.idleUntil { binding.root.alpha == 0.5f }
    }

    @Test
    fun offlineDeviceDimsThePageAndShowsTheOfflinePopup() {
        val (device, iotId) = World.bound("dev1", readings = readings)
        device.powerOff()
        val activity = World.open(ZhiyangActivity::class.java, iotId)
        World.idleUntil { activity.binding.root.alpha == 0.5f }
        // An offline device also raises the offline popup with this text.
        assertNotNull(World.withText(ShadowDialog.getLatestDialog().window!!.decorView, "设备已离线，请检查设备电源和网络"))
    }

    /**
     * The three pages that follow the device's pushes.
     */
    private val pages = listOf(ZhiyangActivity::class.java, ZhiyangSettingActivity::class.java, ZhiyangWaijiActivity::class.java)

    @Test
    fun closedDevicePagesStopFollowingPushes() {
        val (device, iotId) = World.bound("dev1", readings = readings)
        val opened = pages.map { World.page(it, iotId).setup() }
        World.idle(300)
        // All three pages are destroyed before the push, so none may change its alpha.
        opened.forEach { it.pause().stop().destroy() }
        device.set("powerstate", 0)
        World.idle(300)
        // Alpha staying at 1 shows the push was ignored, and the class name tags which page
        // failed.
        opened.forEach { assertEquals(it.get().javaClass.simpleName, 1f, (it.get() as BaseActivity<*>).binding.root.alpha) }
    }

    @Test
    fun deviceRemovedWhileItsPagesOpenShowsThemOffline() {
        val (_, iotId) = World.bound("dev1", readings = readings)
        // Pages are only created, then the device is unbound before they start, so each must show
        // offline once it finishes opening.
        val opening = pages.map { World.page(it, iotId).create() }
        World.call("/uc/unbindAccountAndDev", mapOf("iotId" to iotId))
        opening.forEach { it.start().postCreate(null).resume().visible() }
        World.idle(300)
        opening.forEach { assertEquals(it.get().javaClass.simpleName, 0.5f, (it.get() as BaseActivity<*>).binding.root.alpha) }
    }

    @Test
    fun settingAndOutdoorUnitOpenTheirPages() {
        val (_, iotId) = World.bound("dev1")
        val activity = World.open(ZhiyangActivity::class.java, iotId)
        activity.findViewById<android.view.View>(R.id.setting).performClick()
        val setting = shadowOf(activity).nextStartedActivity
        assertEquals(ZhiyangSettingActivity::class.java.name, setting.component!!.className)
        // The settings page receives the device's iotId.
        assertEquals(iotId, setting.getStringExtra("iotId"))
        activity.findViewById<android.view.View>(R.id.waiji_status).performClick()
        assertEquals(ZhiyangWaijiActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        activity.binding.deviceSettings.performClick()
        World.idle(100)
        assertTrue("the plugin page's return closes the device page", activity.isFinishing)
    }
}
