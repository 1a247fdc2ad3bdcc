/*
 * Robolectric tests for the device center. They cover provisioning an enrollee through a bound
 * registrar by zero config or router AP, BLE discovery, the performance log and joining a device
 * AP. Each test starts from World.reset() and a fresh sign-in. Provisioning goes through
 * AddRecorder.provision, which returns once AddDeviceBiz has reported a result. Assertions then
 * read the success flag, device info and DCErrorCode held in its Triple.
 */
package com.aliyun.alink.business.devicecenter

import android.bluetooth.BluetoothAdapter
import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo
import com.aliyun.alink.business.devicecenter.api.biz.WiFiBizUtils
import com.aliyun.alink.business.devicecenter.api.discovery.DiscoveryType
import com.aliyun.alink.business.devicecenter.api.discovery.LocalDeviceMgr
import com.aliyun.alink.business.devicecenter.api.log.PerformanceLog
import com.aliyun.iot.breeze.BreezeDeviceDescriptor
import com.aliyun.iot.breeze.BreezeScanRecord
import com.jaltezo.zx.World
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import standin.Air
import java.util.EnumSet

@RunWith(RobolectricTestRunner::class)
class DeviceCenterTest {
    @Before
    fun setUp() {
        World.reset()
        World.signIn()
    }

    /**
     * Builds enrollee dev2 under World.PK with the given link type and registrar. With reg1 bound
     * the run passes, while the unbound name "nobody" ends in the cloud error.
     */
    private fun enrollee(link: String, registrar: String) = DeviceInfo().apply {
        productKey = World.PK
        deviceName = "dev2"
        linkType = link
        regProductKey = World.PK
        regDeviceName = registrar
    }

    @Test
    fun zeroConfigLetsTheEnrolleeInThroughTheRegistrar() {
        World.bound("reg1")
        val device = World.device("dev2").apply { powerOn() }
        // The Wi-Fi password is empty and the timeout is 20 s, so the result is awaited for up to
        // 25 s.
        val run = AddRecorder().provision(enrollee(DeviceInfo.LINK_ZERO_CONFIG, "reg1"), "", 20)

        assertTrue(run.result!!.first)
        assertEquals("dev2", run.result!!.second!!.deviceName)
        // The token the device holds must equal the one the app fetches through tokenOf.
        assertEquals(device.token(), tokenOf("dev2"))
    }

    @Test
    fun zeroConfigWithAnUnknownRegistrarFailsWithTheCloudError() {
        World.device("dev2").powerOn()
        val run = AddRecorder().provision(enrollee(DeviceInfo.LINK_ZERO_CONFIG, "nobody"), "", 20)

        assertFalse(run.result!!.first)
        assertEquals(101606, run.result!!.third!!.code)
        assertEquals(6205, run.result!!.third!!.subcode)
    }

    @Test
    fun routerApLetsTheEnrolleeIn() {
        World.bound("reg1")
        World.device("dev2").powerOn()
        val run = AddRecorder().provision(enrollee(DeviceInfo.LINK_ROUTER_AP, "reg1"), "", 20)

        assertTrue(run.result!!.first)
        assertEquals("dev2", run.result!!.second!!.deviceName)
    }

    @Test
    fun routerApWithoutTheEnrolleeNearbyFails() {
        World.bound("reg1")
        // No device is powered on here, so dev2 cannot be reached and provisioning fails with
        // subcode 6206.
        val run = AddRecorder().provision(enrollee(DeviceInfo.LINK_ROUTER_AP, "reg1"), "", 20)

        assertFalse(run.result!!.first)
        assertEquals(6206, run.result!!.third!!.subcode)
    }

    @Test
    fun bleDiscoveryReportsEnrolleesAndStopEndsTheScan() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        World.device("dev3").powerOn()
        Air.get().advertise(BreezeDeviceDescriptor(BreezeScanRecord(1, 7, "0011223344AA")))
        val found = mutableListOf<Pair<DiscoveryType, DeviceInfo>>()
        LocalDeviceMgr.getInstance().startDiscovery(World.app(), EnumSet.of(DiscoveryType.BLE_ENROLLEE_DEVICE,
            DiscoveryType.COMBO_SUBTYPE_0X03_DEVICE, DiscoveryType.COMBO_SUBTYPE_0X04_DEVICE)) { type, devices ->
            devices.forEach { found.add(type to it) }
        }
        // Waits for the first report, then idles 200 ms more so that a second or duplicate report
        // would show up in the size check.
        World.idleUntil { found.isNotEmpty() }
        World.idle(200)

        assertEquals(1, found.size)
        assertEquals(DiscoveryType.COMBO_SUBTYPE_0X03_DEVICE, found[0].first)
        assertEquals("1001", found[0].second.productId)
        assertEquals("ble_subtype_3", found[0].second.devType)
        // Only the first 15 characters, "A1:B2:C3:D4:E5:", are compared, so the last octet of the
        // MAC is not checked.
        assertEquals("A1:B2:C3:D4:E5:01".substring(0, 15), found[0].second.mac.substring(0, 15))
        LocalDeviceMgr.getInstance().stopDiscovery()
        // Stopping discovery must also end the scan that Air reports.
        assertFalse(Air.get().isScanning)
    }

    @Test
    fun performanceLogTracesThroughDcLog() {
        // Three arguments leave "dangling" without a value. The assertion below shows it is
        // dropped and only result:success lands in params.
        PerformanceLog.trace("tag", "connect", PerformanceLog.getJsonObject("result", "success", "dangling"))
        // The trace is logged under the given tag prefixed with PerformanceTag-.
        val line = ShadowLog.getLogsForTag("PerformanceTag-tag").last().msg

        assertTrue(line, line.contains("\"event\":\"connect\"") && line.contains("\"params\":{\"result\":\"success\"}"))
        // A single key with no value yields null rather than an object.
        assertNull(PerformanceLog.getJsonObject("only-key"))
    }

    @Test
    fun connectDeviceApJoinsOnlyWithTheRightPassword() {
        // Disconnecting first and waiting for a null SSID puts the phone on no network before the
        // wrong-password attempt.
        Air.get().phoneDisconnect()
        World.idleUntil { Air.get().phoneSsid() == null }
        WiFiBizUtils.connectDeviceAp(World.app(), World.SSID, "wrong", null, "[WPA2-PSK]", -1)
        assertNull(Air.get().phoneSsid())
        WiFiBizUtils.connectDeviceAp(World.app(), World.SSID, World.PASSWORD, null, "[WPA2-PSK]", -1)
        assertEquals(World.SSID, Air.get().phoneSsid())
        // No log line may contain the Wi-Fi password.
        assertFalse("password kept out of the log", ShadowLog.getLogs().any { it.msg.contains(World.PASSWORD) })
    }
}
