/*
 * Shows share notices for the signed-in account 50 at a time and lets list rows cancel a share or
 * accept or refuse one. The fields pageNo and displayingMessage are shared by all requests.
 * Pull-to-refresh and the adapter's refresh callback reset pageNo to 1, and load-more raises it
 * before calling getShareRecord. When the response arrives, pageNo decides whether rows replace or
 * extend the list, and whether the pending-confirmation flag is sent to the host ShareActivity.
 * cancel and agreeOrRefuse each send a one-record request and only report errors. Neither reloads
 * the list itself.
 */
package com.aliyun.iot.ilop.demo.fragment

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.alink.linksdk.tools.ThreadTools
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder
import com.aliyun.iot.aep.sdk.login.ILoginCallback
import com.aliyun.iot.aep.sdk.login.LoginBusiness
import com.aliyun.iot.ilop.demo.page.adapter.MyShareAdapter
import com.aliyun.iot.ilop.demo.page.bean.SharedNoticeBean
import com.aliyun.iot.ilop.demo.page.ilopmain.MainActivity
import com.aliyun.iot.ilop.demo.page.ilopmain.ShareActivity
import com.aliyun.iot.link.ui.component.LinkToast
import com.google.gson.Gson
import com.jaltezo.zx.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import java.util.ArrayList
import java.util.HashMap
import java.util.Objects
import org.json.JSONObject

class ShareMyShareTabFragment : Fragment() {
    /**
     * Assigned in onViewCreated; the page response both reads its existing rows and writes new
     * ones into it.
     */
    lateinit var adapter: MyShareAdapter

    private val mHandler: Handler

    init {
        // Bound to the looper of the constructing thread; only getShareRecord posts its error
        // toast through it.
        mHandler = Handler()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_share_my_device_tab_fragment, container, false)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Pull-to-refresh resets to the first page; load-more asks for the page after the last one.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).setOnRefreshListener { refreshLayout ->
            pageNo = 1
            getShareRecord()
        }
        // The increment happens before the request, so the response handler sees the new page
        // number when choosing to append.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).setOnLoadMoreListener { refreshLayout ->
            pageNo++
            getShareRecord()
        }
        val recyclerView = view.findViewById<RecyclerView>(R.id.device_list)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        adapter = MyShareAdapter(ArrayList())
        // Routes row actions from the adapter back into this fragment, and the adapter's refresh
        // callback resets paging to the first page.
        adapter.setRefreshData(object : MyShareAdapter.OnRefreshData {
            override fun refresh() {
                pageNo = 1
                getShareRecord()
            }

            override fun cancel(recordId: String) {
                this@ShareMyShareTabFragment.cancel(recordId)
            }

            override fun agreeOrRefuse(recordId: String, agree: Boolean) {
                this@ShareMyShareTabFragment.agreeOrRefuse(recordId, agree)
            }
        })
        view.findViewById<RecyclerView>(R.id.device_list).adapter = adapter
        getShareRecord()
    }

    /**
     * One slot is shared by the list, cancel and confirm requests, so an identical error text from
     * any of them suppresses the next toast with that text.
     */
    private var displayingMessage: String? = null

    /**
     * Pages are 1-based, and the value is read when the response arrives, not when the request is
     * sent.
     */
    private var pageNo: Int = 1;
    private val pageSize: Int = 50;

    private fun getShareRecord() {
        val params: MutableMap<String, Any> = HashMap()

        // Example: the third load-more after a refresh sends pageNo 4 with pageSize 50.
        params.put("pageNo", pageNo)
        params.put("pageSize", pageSize)
        //传参
        val request = IoTRequestBuilder()
                .setPath("/uc/getShareNoticeList")
                .setScheme(Scheme.HTTPS)
                .setApiVersion("1.0.8")
                .setAuthType("iotAuth")
                .setParams(params)
                .build()

        val client = IoTAPIClientFactory().client
        //请求发送
        client.send(request, object : IoTCallback {
            override fun onFailure(request: IoTRequest, e: Exception) {
                // Both indicators are closed because either a refresh or a load-more may have
                // issued this request.
                view?.findViewById<SmartRefreshLayout>(R.id.refresh)?.apply { finishRefresh(); finishLoadMore() }
            }

            override fun onResponse(request: IoTRequest, response: IoTResponse) {
                view?.findViewById<SmartRefreshLayout>(R.id.refresh)?.apply { finishRefresh(); finishLoadMore() }
                val code = response.code
                val message: String = response.localizedMsg
                if (code != 200) {
                    if (displayingMessage != message) {
                        displayingMessage = message
                        mHandler.post(object : Runnable {
                            override fun run() {
                                LinkToast.makeText(activity ?: return, message).show()
                            }
                        })
                    }
                    // Only the list request reacts to 401 by starting login; cancel and confirm
                    // ignore that status.
                    if (code == 401) {
                        onLogout()
                    }
                    return
                }
                // A null payload, or one that is not an org.json JSONObject, leaves the list
                // unchanged.
                val data: Any = response.data ?: return
                if (data !is JSONObject) {
                    return
                }

                try {
                    var list = data.getJSONArray("data")
                    // Gson maps the whole payload text into SharedNoticeBean, whose data field
                    // holds this page's notices.
                    var notices = Gson().fromJson(data.toString(), SharedNoticeBean::class.java)

                    // Status -1 marks a notice still awaiting confirmation; the flag shows while any
                    // notice on this page, or on the pages before it, awaits it.
                    hasSharedToConfirm(notices.data.any { it.status == -1 } || (pageNo > 1 && adapter.data.any { it.status == -1 }))
                    // Example: page 1 returns 50 notices and the list shows 50; a load-more then
                    // sets pageNo to 2, and 20 returned notices grow the list to 70.
                    ThreadTools.runOnUiThread(object : Runnable {
                        override fun run() {
                            // The first page replaces whatever was shown before, later pages are
                            // appended, then the load-more indicator is closed.
                            if (pageNo == 1) adapter.setList(notices.data) else adapter.addData(notices.data)
                            adapter.notifyDataSetChanged()
                            view?.findViewById<SmartRefreshLayout>(R.id.refresh)?.finishLoadMore()
                        }
                    })
                } catch (e: Exception) {
                    // The exception goes to standard output, and the list keeps its previous rows.
                    print(e)
                    return
                }
            }

        })
    }

    /**
     * 取消分享
     */
    private fun cancel(recordId: String) {
        val params: MutableMap<String, Any> = HashMap()

        // The server takes a list of record IDs, and each call here sends exactly one.
        params.put("recordIdList", listOf(recordId))

        val request = IoTRequestBuilder()
                .setPath("/uc/cancelShare")
                .setScheme(Scheme.HTTPS)
                .setApiVersion("1.0.2")
                .setAuthType("iotAuth")
                .setParams(params)
                .build()

        val client = IoTAPIClientFactory().client

        client.send(request, object : IoTCallback {
            // Transport failures are dropped silently, with no toast and no indicator to close.
            override fun onFailure(request: IoTRequest, e: Exception) {
            }

            override fun onResponse(request: IoTRequest, response: IoTResponse) {
                val code = response.code
                val message: String = response.localizedMsg
                // A successful cancel shows nothing and does not reload the list; the rows change
                // only when a refresh runs.
                if (code != 200) {
                    if (displayingMessage != message) {
                        displayingMessage = message
                        // If the fragment has detached, activity is null and the toast is never
                        // scheduled.
                        activity?.runOnUiThread(
                                object : Runnable {
                                    override fun run() {
                                        // requireNonNull throws if the context is already gone
                                        // when the runnable runs.
                                        LinkToast.makeText(Objects.requireNonNull(context), message).show()
                                    }
                                }
                        )
                    }
                }
            }

        })
    }


    /**
     * Forwards the pending-confirmation flag to the hosting ShareActivity on the UI thread; the
     * cast fails if the host is any other activity, and a detached fragment forwards nothing.
     */
    private fun hasSharedToConfirm(b: Boolean) {
        ThreadTools.runOnUiThread(object : Runnable {
            override fun run() {
                (activity as ShareActivity?)?.hasSharedToConfirm(b);
            }

        })


    }

    /**
     * 同意/拒绝
     */
    private fun agreeOrRefuse(recordId: String, isAgree: Boolean) {
        val params: MutableMap<String, Any> = HashMap()

        params.put("recordIdList", listOf(recordId))
        // The choice is sent as 1 for agree and 0 for refuse.
        params.put("agree", if (isAgree) 1 else 0)

        val request = IoTRequestBuilder()
                .setPath("/uc/confirmShare")
                .setScheme(Scheme.HTTPS)
                .setApiVersion("1.0.7")
                .setAuthType("iotAuth")
                .setParams(params)
                .build()

        val client = IoTAPIClientFactory().client

        client.send(request, object : IoTCallback {
            // Failures are dropped silently, so a row's accept or refuse may not take effect with
            // no visible sign.
            override fun onFailure(request: IoTRequest, e: Exception) {
            }

            override fun onResponse(request: IoTRequest, response: IoTResponse) {
                val code = response.code
                val message: String = response.localizedMsg
                if (code != 200) {
                    if (displayingMessage != message) {
                        displayingMessage = message
                        activity?.runOnUiThread(
                                object : Runnable {
                                    override fun run() {
                                        LinkToast.makeText(Objects.requireNonNull(context), message).show()
                                    }
                                }
                        )
                    }
                }
            }

        })
    }


    /**
     * Opens the login flow after a 401 from the list request and restarts MainActivity on success;
     * a failed login is ignored.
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
