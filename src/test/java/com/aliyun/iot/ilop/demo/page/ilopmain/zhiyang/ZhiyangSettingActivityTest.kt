/*
 * Robolectric tests of the oxygen device's settings page. Each test binds a device with preset
 * readings to the signed-in account, opens the page for its iotId and taps controls through the
 * data binding, then waits until the device reports the property the tap should have sent. The
 * tests cover four behaviours: switches send the inverse of the current value, the flow and timer
 * buttons step within bounds, and the humidity list sends the chosen level.
 */
package com.aliyun.iot.ilop.demo.page.ilopmain.zhiyang

import com.jaltezo.zx.World
import com.jaltezo.zx.databinding.ActivityZhiyangSettingBindingImpl
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.OxygenDevice

@RunWith(RobolectricTestRunner::class)
class ZhiyangSettingActivityTest {
    private lateinit var device: OxygenDevice
    private lateinit var binding: ActivityZhiyangSettingBindingImpl

    @Before
    fun setUp() {
        World.reset()
        World.signIn()
        val (device, iotId) = World.bound("dev1", readings = mapOf("powerstate" to 1, "anionOnOff" to 0,
            "IndividualO2" to 1, "dispersivityO2" to 0, "O2Flow" to 55, "ReservationTimer" to 65, "O2" to 93.0))
        this.device = device
        val activity = World.open(ZhiyangSettingActivity::class.java, iotId)
        binding = activity.binding as ActivityZhiyangSettingBindingImpl
        // ReservationTimer 65 is shown as hours and minutes (65 = 1 h 5 min, so "1 : 05"), so this
        // wait proves the page has loaded the readings before any test taps.
        World.idleUntil { binding.time.text.toString() == "1 : 05" }
    }

    /**
     * Waits for the device to report the expected value, then runs the main looper 100 ms more so
     * the page's follow-up work runs before the next tap.
     */
    private fun tapAndWait(view: android.view.View, property: String, expected: Any) {
        view.performClick()
        World.idleUntil { device.properties()[property] == expected }
        World.idle(100)
    }

    @Test
    fun powerAndSwitchesSendTheInverseOfTheDeviceValue() {
        tapAndWait(binding.anionOnOff, "anionOnOff", 1)
        tapAndWait(binding.individualO2, "IndividualO2", 0)
        tapAndWait(binding.dispersivityO2, "dispersivityO2", 1)
        tapAndWait(binding.imgSwitch, "powerstate", 0)
        // With powerstate 0 the page is expected to dim its root to half alpha; the next power tap
        // must then send 1 again.
        World.idleUntil { binding.root.alpha == 0.5f }
        tapAndWait(binding.imgSwitch, "powerstate", 1)
    }

    @Test
    fun humidityListSendsTheChosenLevel() {
        binding.targetHumidity.performClick()
        World.idle(100)
        World.tapInDialog("二档")
        World.idleUntil { device.properties()["targetHumidity"] == 2 }
    }

    @Test
    fun flowStepsByTenWithinTenToSixty() {
        // Flow starts at 55, so one step up (55 + 10 = 65) is clamped to 60, and a second tap at
        // 60 must leave it at 60.
        tapAndWait(binding.flowAdd, "O2Flow", 60)
        binding.flowAdd.performClick()
        World.idle(300)
        assertEquals(60, device.properties()["O2Flow"])
        device.set("O2Flow", 15)
        World.idle(200)
        // From 15 a step down (15 - 10 = 5) is clamped to the floor of 10.
        tapAndWait(binding.flowMinus, "O2Flow", 10)
    }

    @Test
    fun timerStepsByThirtyWithinADayAndShowsHoursAndMinutes() {
        // 65 + 30 = 95 minutes, shown as "1 : 35".
        tapAndWait(binding.timeAdd, "ReservationTimer", 95)
        World.idleUntil { binding.time.text.toString() == "1 : 35" }
        device.set("ReservationTimer", 1430)
        World.idleUntil { binding.time.text.toString() == "23 : 50" }
        // 1430 + 30 = 1460 exceeds a day, so the sent value is capped at 1440.
        tapAndWait(binding.timeAdd, "ReservationTimer", 1440)
        device.set("ReservationTimer", 20)
        World.idleUntil { binding.time.text.toString() == "0 : 20" }
        // 20 - 30 would go negative, so the sent value stops at 0.
        tapAndWait(binding.timeMinus, "ReservationTimer", 0)
    }
}
