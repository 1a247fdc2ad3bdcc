/*
 * Checks that the outdoor-unit page shows each device reading with its unit and number format. It
 * also checks that a location typed into the page's dialog is sent to the device and then shown
 * back on the page.
 */
package com.aliyun.iot.ilop.demo.page.ilopmain.zhiyang

import android.widget.EditText
import com.jaltezo.zx.World
import com.jaltezo.zx.databinding.ActivityZhiyangWaijiBindingImpl
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ZhiyangWaijiActivityTest {
    @Before
    fun setUp() {
        World.reset()
        World.signIn()
    }

    @Test
    fun showsTheOutdoorReadingsAndSendsTheTypedLocation() {
        val (device, iotId) = World.bound("dev1", readings = mapOf("modtimeone" to 12, "modtimesix" to 3,
            "CurrentVoltage" to 220, "Electricity" to 2, "currentPower" to 440, "SerialNo" to "SN-001",
            "ventO2" to 93.256, "ventGasPressure" to 0.456, "ventO2Pressure" to 0.1, "EnvTemperature" to 24,
            "Modone" to "正常", "location" to "客厅"))
        val activity = World.open(ZhiyangWaijiActivity::class.java, iotId)
        val binding = activity.binding as ActivityZhiyangWaijiBindingImpl
        // The voltage text appearing marks that the readings have arrived, so the other fields can
        // then be asserted without waiting.
        World.idleUntil { binding.mboundView8.text.toString() == "220V" }
        assertEquals("模组1：12h", binding.mboundView2.text.toString())
        assertEquals("模组6：3h", binding.mboundView7.text.toString())
        // Decimal readings are shown with two places, rounded: 93.256 gives "93.26%", 0.456 gives
        // "0.46Mpa" and 0.1 gives "0.10Mpa".
        assertEquals(listOf("2A", "440W", "SN-001", "93.26%", "0.46Mpa", "0.10Mpa", "24°C", "模组1:正常"),
            listOf(binding.mboundView9, binding.mboundView10, binding.mboundView11, binding.mboundView12,
                binding.mboundView13, binding.mboundView14, binding.mboundView15, binding.mboundView16).map { it.text.toString() })
        assertEquals("客厅", binding.location.text.toString())

        binding.location.performClick()
        World.idle(100)
        val dialog = ShadowDialog.getLatestDialog()
        // Finds the input inside the dialog shown after tapping the location, wherever it sits in
        // the dialog's view tree.
        val input = findEditText(dialog.window!!.decorView)
        input.setText("卧室")
        World.tapInDialog("确定")
        World.idleUntil { device.properties()["location"] == "卧室" }
        World.idleUntil { binding.location.text.toString() == "卧室" }
    }

    /**
     * Depth-first search for the first EditText; it throws NoSuchElementException when the subtree
     * has none.
     */
    private fun findEditText(view: android.view.View): EditText {
        if (view is EditText) return view
        val group = view as android.view.ViewGroup
        for (i in 0 until group.childCount) {
            val child = group.getChildAt(i)
            if (child is EditText || child is android.view.ViewGroup) {
                // The return inside runCatching leaves findEditText with the found view. The
                // NoSuchElementException from a subtree without an EditText is swallowed here, so
                // the search moves on to the next sibling.
                runCatching { return findEditText(child) }
            }
        }
        throw NoSuchElementException()
    }
}
