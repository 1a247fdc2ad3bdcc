/*
 * Walks the user through adding an IoT device over four screens: Wi-Fi credentials, device reset
 * confirmation, adding progress and failure. currentStep records which screen is shown, and
 * setStep and the click handlers switch the four LinearLayout panels to match it. At creation the
 * activity fetches a guide config for the productKey intent extra and uses it to fill the reset
 * screen. Starting provisioning runs a one-minute progress timer alongside the SDK's add-device
 * flow, which asks for the SSID and password. On success it gets a device token, calls the bind
 * API, opens the settings screen and finishes with a result, and the SDK callbacks drop any result
 * that arrives after currentStep has left STEP_ADD_DEVICE.
 */
package com.aliyun.iot.ilop.demo.page.provision

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.wifi.WifiManager
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.aliyun.alink.business.devicecenter.api.add.AddDeviceBiz
import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo
import com.aliyun.alink.business.devicecenter.api.add.IAddDeviceListener
import com.aliyun.alink.business.devicecenter.api.add.ProvisionStatus
import com.aliyun.alink.business.devicecenter.api.discovery.GetTokenParams
import com.aliyun.alink.business.devicecenter.api.discovery.GetTokenResult
import com.aliyun.alink.business.devicecenter.api.discovery.IOnTokenGetListerner
import com.aliyun.alink.business.devicecenter.api.discovery.LocalDeviceMgr
import com.aliyun.alink.business.devicecenter.base.DCErrorCode
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder
import com.aliyun.iot.aep.sdk.framework.AActivity
import com.aliyun.iot.ilop.demo.page.bean.GuideBean
import com.aliyun.iot.ilop.demo.page.ilopmain.zhiyang.ZhiyangSettingActivity
import com.aliyun.iot.ilop.demo.utils.StatusBarUtil
import com.aliyun.iot.ilop.demo.view.RadarView
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.hjq.permissions.XXPermissions
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnCancelListener
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.jaltezo.zx.R
import org.json.JSONArray
import org.json.JSONObject

class ProvisionActivity : AActivity() {

    /**
     * Steps are numbered in screen order (Wi-Fi, reset, adding, failure), so onBackPressed can
     * move back one screen by decrementing.
     */
    companion object {
        const val STEP_WIFI_INFO = 0
        const val STEP_INIT_DEVICE = 1
        const val STEP_ADD_DEVICE = 2
        const val STEP_FAIL = 3
    }

    /**
     * The step value is read by setStep, onBackPressed and every provisioning callback; the
     * activity starts on the Wi-Fi screen.
     */
    private var currentStep = STEP_WIFI_INFO
    /**
     * Built in onCreate before any click can start it; startProvision starts it, and it is
     * cancelled on back from the adding screen and in onDestroy.
     */
    lateinit var countDownTimer: CountDownTimer

    /**
     * On the first or failure screen, back closes the activity; on the reset or adding screen it
     * moves one step back, e.g. STEP_ADD_DEVICE (2) becomes STEP_INIT_DEVICE (1).
     */
    override fun onBackPressed() {
        if ( currentStep == STEP_WIFI_INFO || currentStep == STEP_FAIL) super.onBackPressed() else {
            // Only currentStep changes here; setStep then redraws all four panels to match it.
            // Leaving the adding screen stops its progress, and the run's later results are ignored.
            if (currentStep == STEP_ADD_DEVICE) countDownTimer.cancel()
            // This relies on the constant order, so going back from 1 yields 0, the Wi-Fi screen.
            currentStep --
            setStep()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_provision)
        // currentStep is still STEP_WIFI_INFO here, so only the Wi-Fi panel is visible at start.
        setStep()

        StatusBarUtil.setStatusBar(this, StatusBarUtil.DARK_WHITE_UNBAR)

        //获取配网引导配置，用于显示一些信息
        var iotRequest: IoTRequest = IoTRequestBuilder()
            .setPath("/awss/enrollee/guide/get")
            .setApiVersion("1.1.6")
            .setAuthType("iotAuth")
            .setParams(HashMap<String, Any?>().apply {
                // If the intent carries no productKey extra, null is sent as the value.
                put("productKey", intent.getStringExtra("productKey"))
            })
            .build();
        IoTAPIClientFactory().client.send(iotRequest, object : IoTCallback{
            override fun onResponse(request: IoTRequest, response: IoTResponse) {
                // Without data the reset screen keeps its layout defaults, as it also does when
                // the request fails.
                if (response.data == null) {
                    return
                }
                // Only the first element of the returned array is used to build the GuideBean.
                var data = response.data as JSONArray
                var bean = Gson().fromJson(data.get(0).toString(), GuideBean::class.java)
                // View updates are posted to the UI thread from the network callback.
                runOnUiThread{
                    // Any exception while filling these views is swallowed, so views not yet set
                    // keep their defaults.
                    try {
                        Glide.with(this@ProvisionActivity).load(bean.dnGuideIcon).into(findViewById(R.id.tip_img))
                        findViewById<CheckBox>(R.id.radio_init_device).text = bean.alertMessage
                        findViewById<TextView>(R.id.star_provision).text = bean.buttonCopywriting
                        findViewById<TextView>(R.id.dn_copy_writing).text = bean.dnCopywriting
                    } catch (e: Exception) {
                    }

                }
            }

            override fun onFailure(request: IoTRequest, e: Exception) {

            }
        })


        // The SSID field is filled only when both Wi-Fi and network state permissions are held;
        // onRestart refills it later.
        if(XXPermissions.hasPermission(this@ProvisionActivity, listOf("android.permission.ACCESS_WIFI_STATE", "android.permission.ACCESS_NETWORK_STATE"))){
            getWifiInfo()
        }
        //输入Wi-Fi密码
        findViewById<TextView>(R.id.next).setOnClickListener {
            //未输入Wi-Fi密码
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.password).text)) {
                // An empty password asks the user to confirm an open network; confirming moves to
                // the reset screen, and dismissing stays on the Wi-Fi screen.
                var popup = XPopup.Builder(this).asConfirm("提示", "当前Wi-Fi不用输入密码？", object : OnConfirmListener {
                    override fun onConfirm() {
                        // This sets the same visibilities as setStep does for STEP_INIT_DEVICE for
                        // two panels only; ll_add_device and ll_fail are left as they are.
                        findViewById<LinearLayout>(R.id.ll_first_step).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_init_device).visibility = View.VISIBLE
                        currentStep = STEP_INIT_DEVICE
                    }
                })
                popup.show()
            } else {
                //判断是否是5g wifi
                if (check5g()) {
                    // The cancel text comes before the confirm text: the confirm button ("切换Wi-Fi",
                    // switch Wi-Fi) opens the Wi-Fi picker, the cancel button ("继续", continue)
                    // goes on to the next step.
                    var popup = XPopup.Builder(this).asConfirm("提示", "添加设备可能会失败，因为您的手机连接了5 GHz Wi-Fi频段。我们建议您在添加设备之前先切换到2.4 GHz Wi-Fi频段。", "继续","切换Wi-Fi", object : OnConfirmListener {
                        // Opens the system Wi-Fi picker; on return onRestart refreshes the SSID
                        // and the user is still on the Wi-Fi screen.
                        override fun onConfirm() {
                            val intentWifiSettings = Intent()
                            intentWifiSettings.action = "android.net.wifi.PICK_WIFI_NETWORK"
                            startActivity(intentWifiSettings)
                        }
                    }, object : OnCancelListener{
                        override fun onCancel() {
                            findViewById<LinearLayout>(R.id.ll_first_step).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_init_device).visibility = View.VISIBLE
                            currentStep = STEP_INIT_DEVICE
                        }
                    }, false)
                    popup.show()
                } else {
                    findViewById<LinearLayout>(R.id.ll_first_step).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_init_device).visibility = View.VISIBLE
                    currentStep = STEP_INIT_DEVICE
                }
            }
        }

        //开始配网
        findViewById<TextView>(R.id.star_provision).setOnClickListener {
            // Nothing happens until the reset confirmation box is checked.
            if (!findViewById<CheckBox>(R.id.radio_init_device).isChecked) {
                return@setOnClickListener
            }
            // When checkBle prompts for permission or Bluetooth, the user has to tap start again
            // afterwards.
            if (!checkBle()) {
                return@setOnClickListener
            }

            findViewById<LinearLayout>(R.id.ll_init_device).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_add_device).visibility = View.VISIBLE
            // The step is set before startProvision, so the SDK callbacks find STEP_ADD_DEVICE and
            // act on their results.
            currentStep = STEP_ADD_DEVICE
            startProvision()
        }

        // The header back button follows the same step logic as the system back key.
        findViewById<ImageView>(R.id.back).setOnClickListener {
            onBackPressed()
        }

        // The radar animation starts once at creation, whatever step is shown.
        findViewById<RadarView>(R.id.radar_view).start()

        // Runs 60 s with a tick each second, and the label shows elapsed seconds as a percent: at
        // millisUntilFinished 45000 it reads (60 - 45) = 15%. onFinish is empty, so no screen
        // change comes from the timer.
        countDownTimer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                findViewById<TextView>(R.id.progress).text = (60 - millisUntilFinished / 1000).toString() + "%"
            }

            override fun onFinish() {

            }

        }

    }

    /**
     * connectionInfo.ssid wraps a named network in double quotes, so these are stripped before
     * filling the field, e.g. "\"Home\"" becomes Home.
     */
    private fun getWifiInfo() {
        //获取当前连接的Wi-Fi信息
        val wifiManager =
            applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val info = wifiManager.connectionInfo
        findViewById<EditText>(R.id.ssid).setText(info.ssid.replace("\"", ""))
    }

    /**
     * Shows exactly one of the four panels for currentStep. It is used at creation, on back and on
     * bind failures, while the other transitions set visibilities directly.
     */
    private fun setStep() {
        when (currentStep) {
            STEP_WIFI_INFO -> {
                findViewById<LinearLayout>(R.id.ll_first_step).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_init_device).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_add_device).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_fail).visibility = View.GONE
            }

            STEP_INIT_DEVICE -> {
                findViewById<LinearLayout>(R.id.ll_first_step).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_init_device).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_add_device).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_fail).visibility = View.GONE
            }

            STEP_ADD_DEVICE -> {
                findViewById<LinearLayout>(R.id.ll_first_step).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_init_device).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_add_device).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_fail).visibility = View.GONE
            }

            STEP_FAIL -> {
                findViewById<LinearLayout>(R.id.ll_first_step).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_init_device).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_add_device).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_fail).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Cancelling stops further ticks from writing to the progress view after the activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        countDownTimer.cancel()
    }

    /**
     * Runs when the user comes back from another activity such as the Wi-Fi picker, so the SSID
     * field shows the network now connected.
     */
    override fun onRestart() {
        super.onRestart()
        getWifiInfo()
    }




    /**
     * The timer starts together with the SDK flow. The SDK reports status changes, asks for Wi-Fi
     * credentials in onProvisionPrepare and delivers the outcome in onProvisionedResult.
     */
    private fun startProvision() {
        countDownTimer.start()
        AddDeviceBiz.getInstance().startAddDevice( this@ProvisionActivity, object : IAddDeviceListener {
            override fun onProvisionStatus(status: ProvisionStatus?) {
                // Statuses that arrive after the user went back or after a failure was shown are
                // ignored.
                if (currentStep != STEP_ADD_DEVICE) {
                    return
                }
                // Each of the four BLE statuses below ends the run on the failure screen with its
                // own English message, and all other statuses are ignored; error_code is not
                // written here.
                when (status) {
                    ProvisionStatus.BLE_NEED_BLE_ENABLED -> {
                        currentStep = STEP_FAIL
                        findViewById<LinearLayout>(R.id.ll_add_device)?.visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_fail)?.visibility = View.VISIBLE
                        findViewById<TextView>(R.id.error_message).text =  "need ble to be enabled"
                    }
                    ProvisionStatus.BLE_NEED_LOCATION_SERVICE_ENABLED -> {
                        currentStep = STEP_FAIL
                        findViewById<LinearLayout>(R.id.ll_add_device)?.visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_fail)?.visibility = View.VISIBLE
                        findViewById<TextView>(R.id.error_message).text =  "need location service to be enabled"

                    }
                    ProvisionStatus.BLE_NEED_LOCATION_PERMISSION -> {
                        currentStep = STEP_FAIL
                        findViewById<LinearLayout>(R.id.ll_add_device)?.visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_fail)?.visibility = View.VISIBLE
                        findViewById<TextView>(R.id.error_message).text =  "need location ACCESS_COARSE_LOCATION permission"

                    }
                    ProvisionStatus.BLE_DEVICE_SCAN_NO_RESULT -> {
                        currentStep = STEP_FAIL
                        findViewById<LinearLayout>(R.id.ll_add_device)?.visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_fail)?.visibility = View.VISIBLE
                        findViewById<TextView>(R.id.error_message).text =  "scan target ble device failed."
                    }
                    else -> {
                    }
                }
            }

            override fun onProvisioning() {

            }


            override fun onPreCheck(success: Boolean, result: DCErrorCode?) {

            }

            // Success leads to bindDevice while the adding screen stays up, and failure shows the
            // error on the failure screen.
            override fun onProvisionedResult(success: Boolean, deviceInfo: DeviceInfo?, result: DCErrorCode?) {
                if (currentStep != STEP_ADD_DEVICE) {
                    return
                }
                if (success) {
                    //绑定设备
                    bindDevice(deviceInfo)
                } else {
                    //失败刷新界面
                    currentStep = STEP_FAIL
                    findViewById<LinearLayout>(R.id.ll_add_device)?.visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_fail)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.error_message).text =  result?.toString()
                    // Code and subcode are joined by "+", e.g. code 1 and subcode 2 give "错误码： 1+2
                    // "; a null result shows "null+null".
                    findViewById<TextView>(R.id.error_code).text =  "错误码： ${result?.code}+${result?.subcode} "
                }
            }

            // Only deviceType 1 gets the SSID and password from the two fields, plus 60, through
            // toggleProvision; other types receive no Wi-Fi information here.
            override fun onProvisionPrepare(deviceType: Int) {
                //类型为1时传入Wi-Fi信息继续配网
                if (deviceType == 1) {
                    AddDeviceBiz.getInstance().toggleProvision( findViewById<EditText>(R.id.ssid).text.toString(), findViewById<EditText>(R.id.password).text.toString(), 60)
                }
            }
        })

    }

    /**
     * 检查是否是5g的wifi
     */
    private fun check5g(): Boolean {
        val wifiManager =
            applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val info = wifiManager.connectionInfo
        // WifiInfo reports frequency in MHz, so 5180 falls in the 4900–5900 range and counts as 5
        // GHz, while 2437 does not.
        var frequency = info.frequency
        return (frequency >= 4900 && frequency <= 5900)
    }

    /**
     * Returns true only when fine location is granted and a Bluetooth adapter exists and is
     * enabled. Every other path prompts or shows a toast and returns false, so the user stays on
     * the reset screen.
     */
    private fun checkBle(): Boolean {

        if (ContextCompat.checkSelfPermission(this@ProvisionActivity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // The start button must be tapped again after the user answers the permission request.
            ActivityCompat.requestPermissions(this@ProvisionActivity, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 4369)
            return false
        }
        var ble = BluetoothAdapter.getDefaultAdapter()
        if (ble != null) {
            if (ble.isEnabled) {
                return true
            } else {
                // The dialog asks whether to turn Bluetooth on. Confirming calls turnOnBluetooth
                // and shows a toast with the outcome, and either way start must be tapped again.
                AlertDialog.Builder(this)
                    .setTitle("蓝牙功能尚未打开，是否打开蓝牙")
                    .setPositiveButton("确定", DialogInterface.OnClickListener { _, _ ->
                        when{
                            turnOnBluetooth() -> Toast.makeText(this, "打开蓝牙成功", Toast.LENGTH_SHORT).show()
                            else -> Toast.makeText(this, "打开蓝牙失败！！", Toast.LENGTH_SHORT).show()
                        }
                    })
                    .setNegativeButton("取消", DialogInterface.OnClickListener { _, _ ->  })
                    .show()
                return false
            }
        } else {
            Toast.makeText(this, "该设备不支持蓝牙或没有蓝牙模块", Toast.LENGTH_SHORT).show()
            return false
        }
    }

    private fun turnOnBluetooth(): Boolean{
        // Returns what enable() reports, or false when the device has no adapter.
        return BluetoothAdapter.getDefaultAdapter()?.enable()?:false
    }

    /**
     * Binding has two stages: the local SDK gets a token for the device, then the cloud bind API
     * links productKey, deviceName and token to the user. A null deviceInfo gives null fields in
     * the token params and empty strings in the bind params.
     */
    private fun bindDevice(b: DeviceInfo?) {
        var getTokenParams = GetTokenParams().apply {
            deviceName = b?.deviceName
            productKey = b?.productKey
        }
        LocalDeviceMgr.getInstance()
            .getDeviceToken(this@ProvisionActivity, getTokenParams, object : IOnTokenGetListerner{
                override fun onSuccess(result: GetTokenResult) {
                    //调用绑定接口
                    var iotRequest: IoTRequest = IoTRequestBuilder()
                        .setPath("/awss/token/user/bind")
                        .setApiVersion("1.0.8")
                        .setAuthType("iotAuth")
                        .setParams(HashMap<String, Any>().apply {
                            put("productKey", b?.productKey ?: "")
                            put("deviceName", b?.deviceName ?:"")
                            put("token", result.token)
                        })
                        .build()
                    // Both bind callbacks switch to the UI thread; a transport failure shows the
                    // failure screen with the exception message.
                    IoTAPIClientFactory().client.send(iotRequest, object : IoTCallback{
                        override fun onFailure(request: IoTRequest, e: Exception) {
                            runOnUiThread {
                                currentStep = STEP_FAIL
                                setStep()
                                findViewById<TextView>(R.id.error_message).text = e.message
                            }
                        }

                        override fun onResponse(request: IoTRequest, response: IoTResponse) {
                            runOnUiThread {
                                try {
                                    // A failed bind shows the failure screen with the server's message.
                                    if ( response.data == null) {
                                        currentStep = STEP_FAIL
                                        setStep()
                                        findViewById<TextView>(R.id.error_message).text = response.localizedMsg
                                        return@runOnUiThread
                                    }
                                    Toast.makeText( this@ProvisionActivity, "设备添加成功", Toast.LENGTH_SHORT).show()
                                    // The success payload is read as a JSONObject holding iotId.
                                    // Any exception here is swallowed and the adding screen stays
                                    // shown.
                                    var iotId = ( response.data as JSONObject).getString ( "iotId" )
                                    // The settings screen gets productKey and deviceName from the
                                    // token result rather than from deviceInfo, along with the new
                                    // iotId.
                                    startActivity(Intent(this@ProvisionActivity,
                                    ZhiyangSettingActivity::class.java).apply {
                                        putExtra("productKey", result.productKey)
                                        putExtra("deviceName", result.deviceName)
                                        putExtra("iotId", iotId)
                                    })
                                    // A caller waiting for the added device (request 10000)
                                    // gets its productKey and deviceName.
                                    setResult(RESULT_OK, Intent().putExtra("productKey", result.productKey)
                                        .putExtra("deviceName", result.deviceName))
                                    // The result is set before finishing, so the caller receives
                                    // RESULT_OK with the device identifiers.
                                    finish()
                                } catch (e: Exception) {
                                }
                            }

                        }
                    })

                }

                override fun onFail(result: DCErrorCode) {

                    // A token failure only shows a toast; currentStep stays STEP_ADD_DEVICE and
                    // the adding screen remains visible.
                    Toast.makeText( this@ProvisionActivity, result.toString(), Toast.LENGTH_SHORT).show()
                }

            })
    }

}
