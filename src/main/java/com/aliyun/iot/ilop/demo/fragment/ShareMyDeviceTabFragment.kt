/*
 * Lists the account's own bound devices in a pull-to-refresh list and leaves out virtual ones.
 * onViewCreated wires the refresh gesture and an empty adapter, then fetches once. getDeviceList
 * sends an authenticated HTTPS request with owned set to 1. Its callback closes the refresh
 * indicator, then does one of three things: it toasts errors and starts login on 401, or it parses
 * the "data" array and replaces the adapter contents on the UI thread.
 */
package com.aliyun.iot.ilop.demo.fragment

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.aliyun.alink.linksdk.tools.ThreadTools
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder
import com.aliyun.iot.aep.sdk.login.ILoginCallback
import com.aliyun.iot.aep.sdk.login.LoginBusiness
import com.aliyun.iot.ilop.demo.page.adapter.ShareDeviceAdapter
import com.aliyun.iot.ilop.demo.page.bean.DeviceInfoBean
import com.aliyun.iot.ilop.demo.page.ilopmain.MainActivity
import com.aliyun.iot.link.ui.component.LinkToast
import com.jaltezo.zx.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import java.util.ArrayList
import java.util.HashMap
import java.util.Objects
import org.json.JSONObject

class ShareMyDeviceTabFragment : Fragment() {
    /**
     * Assigned in onViewCreated before the first fetch, because the response callback writes to
     * it.
     */
    lateinit var adapter: ShareDeviceAdapter

    private val mHandler: Handler

    /**
     * A no-argument Handler binds to the looper of the thread that constructs the fragment, so the
     * error toasts posted through it run on that thread.
     */
    init {
        mHandler = Handler()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_share_my_device_tab_fragment, container, false)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Each refresh repeats the full fetch, and its result replaces the whole list rather than
        // appending to it.
        view.findViewById<SmartRefreshLayout>(R.id.refresh).setOnRefreshListener { refreshLayout -> getDeviceList() }
        val recyclerView = view.findViewById<RecyclerView>(R.id.device_list)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        adapter = ShareDeviceAdapter(ArrayList())
        view.findViewById<RecyclerView>(R.id.device_list).adapter = adapter
        getDeviceList()
    }

    /**
     * Holds the last error text that was toasted and is never cleared here, so the same message
     * arriving twice in a row is shown only once.
     */
    private var displayingMessage: String? = null

    private fun getDeviceList() {
        val params: MutableMap<String, Any> = HashMap()

        val request = IoTRequestBuilder()
                .setPath("/uc/listBindingByAccount")
                .setScheme(Scheme.HTTPS)
                .setApiVersion("1.0.2")
                .setAuthType("iotAuth")
                .setParams(mapOf(Pair("owned", 1)))
                .build()

        val client = IoTAPIClientFactory().client

        client.send(request, object : IoTCallback {
            override fun onFailure(request: IoTRequest, e: Exception) {
                // A transport failure only stops the spinner, and the current list stays as it
                // was.
                view?.findViewById<SmartRefreshLayout>(R.id.refresh)?.finishRefresh()
            }

            override fun onResponse(request: IoTRequest, response: IoTResponse) {
                // view is null once the fragment's view is destroyed, and the safe call then skips
                // the indicator.
                view?.findViewById<SmartRefreshLayout>(R.id.refresh)?.finishRefresh()
                val code = response.code
                val message: String = response.localizedMsg
                if (code != 200) {
                    if (displayingMessage != message) {
                        displayingMessage = message
                        mHandler.post(object : Runnable {
                            override fun run() {
                                // If the fragment has detached by the time this runs, activity is
                                // null and no toast is shown.
                                LinkToast.makeText(activity ?: return, message).show()
                            }
                        })
                    }
                    // Any 401 status starts the login flow through onLogout, after the toast logic
                    // above.
                    if (code == 401) {
                        onLogout()
                    }
                    return
                }
                // A null payload, or one that is not an org.json JSONObject, ends the callback
                // with no change.
                val data: Any = response.data ?: return
                if (data !is JSONObject) {
                    return
                }

                try {
                    // fastjson maps the "data" array to DeviceInfoBean items, and any parse error,
                    // such as a missing "data" key, drops the response.
                    var list = JSON.parseArray(data.getJSONArray("data").toString(), DeviceInfoBean::class.java)
                    // 过滤掉虚拟设备
                    ThreadTools.runOnUiThread(object : Runnable {
                        override fun run() {
                            // The match ignores case, so items typed "virtual" and
                            // "Virtual_Shadow" are removed while one typed "DEVICE" is kept.
                            adapter.setList(list.filter {
                                val bool = "VIRTUAL".equals(it.thingType, true)
                                        || "VIRTUAL_SHADOW".equals(it.thingType, true)
                                !bool
                            })
                            adapter.notifyDataSetChanged()
                        }
                    })
                } catch (e: Exception) {
                    return
                }

            }

        })
    }


    /**
     * Opens the login flow and restarts MainActivity on success; a failed login is ignored.
     */
    private fun onLogout() {
        LoginBusiness.login(object : ILoginCallback {
            override fun onLoginSuccess() {
                MainActivity.start(activity)
            }

            override fun onLoginFailed(i: Int, s: String) {}
        })
    }
}
