/*
 * Drives phone-AP provisioning end to end and holds helpers that the other device-center tests
 * share. AddRecorder is the listener handed to AddDeviceBiz. Its provision method sets the device,
 * starts the add flow and waits for a prepare callback of type 1, and only then toggles
 * provisioning with the home SSID. tokenOf asks LocalDeviceMgr for a device token and waits until
 * either callback fires. The tests cover success, a wrong password, a silent hotspot, a refused
 * cipher key, back-to-back notifies and a disabled hotspot.
 */
package com.aliyun.alink.business.devicecenter

import com.aliyun.alink.business.devicecenter.api.add.AddDeviceBiz
import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo
import com.aliyun.alink.business.devicecenter.api.add.IAddDeviceListener
import com.aliyun.alink.business.devicecenter.api.add.ProvisionStatus
import com.aliyun.alink.business.devicecenter.api.discovery.GetTokenParams
import com.aliyun.alink.business.devicecenter.api.discovery.GetTokenResult
import com.aliyun.alink.business.devicecenter.api.discovery.IOnTokenGetListerner
import com.aliyun.alink.business.devicecenter.api.discovery.LocalDeviceMgr
import com.aliyun.alink.business.devicecenter.base.DCErrorCode
import com.jaltezo.zx.World
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.Air
import standin.Cloud

/** Records what AddDeviceBiz reports. */
class AddRecorder : IAddDeviceListener {
    /**
     * Set only when onProvisionPrepare reports type 1, and provision waits on it before toggling.
     */
    var prepared = false
    var statuses = mutableListOf<ProvisionStatus>()
    /**
     * Null until onProvisionedResult fires; then holds success, the device info and the error, in
     * that order.
     */
    var result: Triple<Boolean, DeviceInfo?, DCErrorCode?>? = null
    override fun onPreCheck(success: Boolean, error: DCErrorCode?) {}
    override fun onProvisionPrepare(prepareType: Int) {
        prepared = prepareType == 1
    }
    override fun onProvisioning() {}
    override fun onProvisionStatus(status: ProvisionStatus) {
        statuses.add(status)
    }
    override fun onProvisionedResult(success: Boolean, deviceInfo: DeviceInfo?, error: DCErrorCode?) {
        result = Triple(success, deviceInfo, error)
    }

    /** Hands the device to AddDeviceBiz, runs it with the Wi-Fi, waits for the result. */
    fun provision(device: DeviceInfo, password: String, timeout: Int): AddRecorder {
        AddDeviceBiz.getInstance().setDevice(device)
        AddDeviceBiz.getInstance().startAddDevice(World.app(), this)
        World.idleUntil { prepared }
        AddDeviceBiz.getInstance().toggleProvision(World.SSID, password, timeout)
        // timeout is in seconds and the wait allows 5 s beyond it, so a 20 s run is awaited for up
        // to 25000 ms.
        World.idleUntil(timeout * 1000L + 5000) { result != null }
        return this
    }
}

/** The device token as the app gets it for the bind. */
fun tokenOf(deviceName: String): String? {
    var token: GetTokenResult? = null
    // Set on failure so the wait below ends without a token; the function then returns null.
    var failed = false
    LocalDeviceMgr.getInstance().getDeviceToken(World.app(), GetTokenParams().apply {
        productKey = World.PK
        this.deviceName = deviceName
    }, object : IOnTokenGetListerner {
        override fun onSuccess(result: GetTokenResult) {
            token = result
        }
        override fun onFail(error: DCErrorCode) {
            failed = true
        }
    })
    World.idleUntil { token != null || failed }
    return token?.token
}

@RunWith(RobolectricTestRunner::class)
class PhoneApProvisionTest {
    /**
     * Only the product key is given; the device name comes back in the result, as the success test
     * checks for dev1.
     */
    private val target = DeviceInfo().apply { productKey = World.PK }

    @Before
    fun setUp() {
        World.reset()
        World.signIn()
        // The phone-AP flow starts with the hotspot on; the last test turns it off to reach the
        // failure.
        Air.get().setHotspotEnabled(true)
    }

    @Test
    fun phoneApFlowProvisionsTheDeviceAndGivesItsToken() {
        val device = World.device("dev1").apply { powerOn() }
        val run = AddRecorder().provision(target, World.PASSWORD, 20)

        assertTrue(run.result!!.first)
        assertEquals("dev1", run.result!!.second!!.deviceName)
        assertTrue(ProvisionStatus.PAP_PROVISION_SWITCH_AP_SUCCESS in run.statuses)
        assertEquals(Air.HOME, device.network())
        // After the device moves to the home network, the hotspot must be closed and the phone
        // back on World.SSID.
        assertFalse("hotspot closed after the switch", Air.get().isHotspotEnabled)
        assertEquals(World.SSID, Air.get().phoneSsid())
        assertEquals(device.token(), tokenOf("dev1"))
    }

    @Test
    fun wrongWifiPasswordEndsInTheTimeoutError() {
        World.device("dev1").powerOn()
        // A 4 s timeout keeps the failing run short; the wrong password ends in code 101617.
        val run = AddRecorder().provision(target, "wrong-password", 4)

        assertFalse(run.result!!.first)
        assertEquals(101617, run.result!!.third!!.code)
    }

    @Test
    fun silentHotspotEndsInTheTimeoutError() {
        // No device is powered on, so nothing answers and the run ends after 3 s in the error
        // named ProvisionTimeout.
        val run = AddRecorder().provision(target, World.PASSWORD, 3)

        assertFalse(run.result!!.first)
        assertEquals("ProvisionTimeout", run.result!!.third!!.codeName)
    }

    @Test
    fun refusedCipherKeyEndsInTheCipherError() {
        World.device("dev1").powerOn()
        // The cloud is reset after dev1 powers on and only the sign-in is redone; with this setup
        // the run ends in code 101606.
        Cloud.getInstance().reset()
        World.signIn()
        val run = AddRecorder().provision(target, World.PASSWORD, 20)

        assertFalse(run.result!!.first)
        assertEquals(101606, run.result!!.third!!.code)
    }

    @Test
    fun twoNotifiesBeforeTheUiTurnReportBothDevices() {
        val found = mutableListOf<String>()
        PhoneApConfigStrategy.getInstance().startDiscovery { found.add(it.deviceName) }
        World.idle(1000) // the first multicast has gone out; the next is 3 s on
        World.device("dev1").powerOn()
        World.device("dev2").powerOn()
        // Thread.sleep waits in real time so that work on other threads can happen before the
        // looper is idled. Both notifies must arrive before the next multicast and in power-on
        // order.
        Thread.sleep(300)
        World.idle(100)
        PhoneApConfigStrategy.getInstance().stopDiscovery()

        assertEquals(listOf("dev1", "dev2"), found)
    }

    @Test
    fun hotspotOffFailsAtOnceAskingForTheHotspot() {
        // With the hotspot off and the phone on the home network, provisioning fails with subcode
        // 60105.
        Air.get().setHotspotEnabled(false)
        Air.get().phoneConnect(World.SSID)
        val run = AddRecorder().provision(target, World.PASSWORD, 20)

        assertFalse(run.result!!.first)
        assertEquals(60105, run.result!!.third!!.subcode)
    }
}
