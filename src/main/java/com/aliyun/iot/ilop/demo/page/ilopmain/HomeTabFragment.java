/*
 * Shows the logged-in account's bound devices as cards in a two-column grid and keeps them
 * current. listByAccount fetches the binding list over HTTPS and hands the parsed beans to the UI
 * through mHandler. initDevicePanel then drops virtual devices, fills the adapter and asks each
 * remaining device for its properties to set its power state. A downstream listener registered on
 * the mobile channel in onCreateView patches power state and status of matching cards as pushes
 * arrive, and onDestroyView removes it again. Reloads come from pull-to-refresh, each resume while
 * logged in, a MainActivity hook and a successful unbind.
 */
package com.aliyun.iot.ilop.demo.page.ilopmain;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.aliyun.alink.linksdk.channel.mobile.api.IMobileConnectListener;
import com.aliyun.alink.linksdk.channel.mobile.api.IMobileDownstreamListener;
import com.aliyun.alink.linksdk.channel.mobile.api.MobileChannel;
import com.aliyun.alink.linksdk.channel.mobile.api.MobileConnectState;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iot.aep.component.router.Router;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClient;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.aliyun.iot.aep.sdk.credential.IotCredentialManager.IoTCredentialManageImpl;
import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.aliyun.iot.aep.sdk.log.ALog;
import com.aliyun.iot.aep.sdk.login.ILoginCallback;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.ilop.demo.page.adapter.DeviceAdapter;
import com.aliyun.iot.ilop.demo.page.bean.DeviceInfoBean;
import com.aliyun.iot.ilop.demo.page.bean.EventCallbackbean;
import com.aliyun.iot.ilop.demo.page.bean.zhiyang.ZhiyangResponsePropertiesBean;
import com.aliyun.iot.ilop.demo.page.device.adddevice.BluetoothAddActivity;
import com.aliyun.iot.ilop.demo.page.ilopmain.zhiyang.ZhiyangActivity;
import com.aliyun.iot.ilop.demo.view.popup.ShareDevicePop;
import com.aliyun.iot.link.ui.component.LinkToast;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.jaltezo.zx.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AddBigButtonListener;
import unnamed.AddDeviceButtonListener;
import unnamed.DeviceListCallback;
import unnamed.DeviceListUpdateRunnable;
import unnamed.ErrorMessageRunnable;
import unnamed.UnbindCallback;
import unnamed.UnbindFailureRunnable;

public class HomeTabFragment extends Fragment {
    private String TAG = HomeTabFragment.class.getSimpleName();
    /**
     * Created with no looper argument while the fragment is constructed, so it runs posted work on
     * that thread; network and panel callbacks use it to get back to the UI.
     */
    private Handler mHandler = new Handler();
    private FrameLayout mIlopMainMenu;

    // 平台中注册的设备总数，与虚拟设备分开计算
    private int mRegisterCount = 0;
    // 平台中注册的虚拟设备总数，
    private int mVirtualCount = 0;

    /*
     * UI控件
     */
    private FrameLayout mMyDevicePanelAdd;

    private RecyclerView mDeviceList;
    private SmartRefreshLayout mRefresh;
    /**
     * Holds only the filtered, non-virtual device list; item clicks index it by position and the
     * downstream listener searches it by iotId.
     */
    private DeviceAdapter adapter;
    /**
     * Both listeners are stored so onDestroyView can unregister the exact instances registered in
     * onCreateView.
     */
    private IMobileDownstreamListener downstreamListener;
    private IMobileConnectListener connectListener;


    private Bundle mBundle = new Bundle();

    private String url = "/living/virtual/qrcode/bind";

    private String[] productKeys = new String[]{"a1GfKUZU5dB"};


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The last argument is false because the returned view is attached by the fragment
        // manager, not by inflate.
        View view = inflater.inflate(R.layout.hometab_fragment_layout, container, false);
        View mIlopMainAdd = view.findViewById(R.id.ilop_main_add_btn);
        View mIlopMainAddBig = view.findViewById(R.id.ilop_main_add_big_btn);
        Button mIlopMainMenuScan = view.findViewById(R.id.ilop_main_menu_scan_btn);
        Button mIlopMainMenuAddDevice = view.findViewById(R.id.ilop_main_menu_add_device_btn);

        mIlopMainMenu = view.findViewById(R.id.ilop_main_menu);

        // The list and refresh ids are resolved from the login SDK's R class, so the inflated
        // layout must declare views with those ids or the calls below fail on null.
        mDeviceList = view.findViewById(com.aliyun.iot.aep.sdk.login.R.id.device_list);
        mDeviceList.setLayoutManager(new GridLayoutManager(getContext(),2));
        adapter = new DeviceAdapter(new ArrayList<DeviceInfoBean>());
        mDeviceList.setAdapter(adapter);
        // Cards dim themselves (alpha) when bound; a change animation would fade them back in.
        mDeviceList.setItemAnimator(null);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The position indexes adapter.getData(), the same filtered list shown on screen,
                // so the three extras describe the tapped card.
                Intent intent = new Intent(getActivity(), ZhiyangActivity.class);
                intent.putExtra("iotId",HomeTabFragment.this.adapter.getData().get(position).getIotId());
                intent.putExtra("deviceName",HomeTabFragment.this.adapter.getData().get(position).getDeviceName());
                intent.putExtra("productKey",HomeTabFragment.this.adapter.getData().get(position).getProductKey());
                startActivity(intent);
            }
        });
        adapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // The bean is captured before any popup opens, so share or unbind later acts on
                // this card's iotId even if the list is reloaded meanwhile.
                DeviceInfoBean bean = HomeTabFragment.this.adapter.getData().get(position);

                new XPopup.Builder(getActivity())
                        .asCenterList("", new String[]{"分享","解绑设备"},
                                new OnSelectListener() {
                                    @Override
                                    public void onSelect(int position, String text) {
                                        // The index follows the option array: 0 is share, 1 is
                                        // unbind.
                                        if (position == 0){
                                            List<String> list = new ArrayList<>();
                                            list.add(bean.getIotId());
                                            // The share popup takes a list of iotIds; here it
                                            // holds just this one device.
                                            new XPopup.Builder(getActivity()).asCustom(new ShareDevicePop(getActivity(),list)).show();
                                        }else if (position == 1){
                                            new XPopup.Builder(getActivity())
                                                    .asConfirm("确认解绑该设备", "", new OnConfirmListener() {
                                                        @Override
                                                        public void onConfirm() {
                                                            // Unbinding happens only after the second,
                                                            // confirming dialog is accepted.
                                                            unBind(bean.getIotId());
                                                        }
                                                    }).show();
                                        }
                                    }
                                }).show();
                // Returning true marks the long press as handled.
                return true;
            }
        });
        mMyDevicePanelAdd = view.findViewById(R.id.my_device_panel_add);
        mRefresh = view.findViewById(com.aliyun.iot.aep.sdk.login.R.id.refresh);



        // UI控制
        mIlopMainAdd.setOnClickListener(v -> {
            // 主按钮
            mIlopMainMenu.setVisibility(View.VISIBLE);
            // Raises the menu overlay above the list and refresh views so it is drawn on top and
            // receives taps.
            mIlopMainMenu.bringToFront();
        });

        mIlopMainAddBig.setOnClickListener(new AddBigButtonListener(this));

        // A tap anywhere on the overlay hides it; onPause hides it as well so it is not left open.
        mIlopMainMenu.setOnClickListener(v -> mIlopMainMenu.setVisibility(View.INVISIBLE));

        mIlopMainMenuAddDevice.setOnClickListener(new AddDeviceButtonListener(this));

        mIlopMainMenuScan.setOnClickListener(v -> {
            // When camera permission must be requested, a grant opens the scanner for a result
            // with request code 8888 and a denial does nothing; when it is already held the
            // scanner is opened with plain toUrl.
            if (!XXPermissions.hasPermission(getContext(), Permission.CAMERA)) {
                XXPermissions.with(getActivity())
                        // 申请单个权限
                        .permission(Permission.CAMERA)
                        .request(new OnPermission() {

                            @Override
                            public void hasPermission(List<String> granted, boolean isAll) {
                                Router.getInstance().
                                        toUrlForResult(getActivity(), "page/scan", 8888);
                            }

                            @Override
                            public void noPermission(List<String> denied, boolean quick) {

                            }
                        });
            } else {
                Router.getInstance().
                        toUrl(getContext(), "page/scan");
            }
        });

        // Pull-to-refresh reloads the list; both outcomes of listByAccount call finishRefresh to
        // stop the indicator.
        mRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                listByAccount();
            }
        });

        downstreamListener = new IMobileDownstreamListener() {
            @Override
            public void onCommand(String s, String s1) {
                // The second argument is the JSON payload, parsed into an EventCallbackbean below.
                ALog.d(TAG, "接收到Topic = $method, data=" + s1);
                Gson gson = new Gson();
                EventCallbackbean callbackbean = gson.fromJson(s1, EventCallbackbean.class);
                // Only the first card with a matching iotId is updated; events for devices not in
                // the list change nothing.
                for (DeviceInfoBean bean:adapter.getData()){
                    if (bean.getIotId().equals(callbackbean.getIotId())) {

                        if (callbackbean.getItems() != null && callbackbean.getItems().getPowerstate() != null){
                            bean.setPowerState(callbackbean.getItems().getPowerstate().getValue());
                            adapter.notifyItemChanged(adapter.getData().indexOf(bean));
                        }

                        // Power state and status are checked independently, so a message carrying
                        // both notifies the same position twice.
                        if (callbackbean.getStatus() != null){
                            bean.setStatus(callbackbean.getStatus().getValue());
                            adapter.notifyItemChanged(adapter.getData().indexOf(bean));
                        }
                        break;
                    }
                }

            }

            @Override
            public boolean shouldHandle(String s) {
                // Returning true accepts every topic, so every push on the channel reaches
                // onCommand and is parsed as an event.
                return true;
            }
        };
        // Paired with unRegisterDownstreamListener in onDestroyView, which removes this same
        // instance.
        MobileChannel.getInstance().registerDownstreamListener(true, downstreamListener);

        connectListener = new IMobileConnectListener() {
            @Override
            public void onConnectStateChange(MobileConnectState mobileConnectState) {
                // Connection changes are only logged; nothing in the list reacts to them.
                ALog.d(TAG, "通道状态变化，state=" + mobileConnectState);

            }
        };
        MobileChannel.getInstance().registerConnectListener(true, connectListener);

        ((MainActivity) Objects.requireNonNull(getActivity())).setGetListListener(new MainActivity.GetList() {
            @Override
            public void getDeviceList() {
                // MainActivity calls this hook to request a reload; the cast above requires the
                // host activity to be MainActivity and requireNonNull fails at once if the
                // fragment has no activity.
                listByAccount();
            }
        });


        return view;
    }

    /**
     * Returns null when no credential manager instance exists, otherwise the identity that manager
     * holds.
     */
    private String getIdentity() {
        IoTCredentialManageImpl impl = IoTCredentialManageImpl.getInstance(AApplication.getInstance());
        if (impl == null) {
            return null;
        }
        return impl.getIoTIdentity();
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel for positive values, e.g. 15dp at
     * density 1.5 gives 22.5 + 0.5 = 23.0, so 23px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Same rounding in reverse, e.g. 45px at density 1.5 gives 30.0 + 0.5, truncated to 30dp.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Builds an iotAuth HTTPS request with API version 1.0.0 for any path; listByAccount builds
     * its own request with version 1.0.2.
     */
    public IoTRequest buildRequest(Map<String, Object> params, String path) {
        IoTRequestBuilder requestBuilder = new IoTRequestBuilder();
        requestBuilder.setApiVersion("1.0.0")
                .setScheme(Scheme.HTTPS)
                .setPath(path)
                .setParams(params)
                .setAuthType("iotAuth");
        return requestBuilder.build();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes both listeners registered in onCreateView and also the adapter's own downstream
        // listener, so no push reaches cards of a destroyed view.
        MobileChannel.getInstance().unRegisterDownstreamListener(downstreamListener);
        MobileChannel.getInstance().unRegisterConnectListener(connectListener);
        MobileChannel.getInstance().unRegisterDownstreamListener(adapter.getDownstreamListener());
    }

    @Override
    public void onPause() {
        super.onPause();
        mIlopMainMenu.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, but only with a logged-in session, since the request relies on
        // iotAuth.
        if (LoginBusiness.isLogin()) {
            listByAccount();
        }
    }


    /**
     * 跳转到蓝牙添加设备页面
     */
    public void openBluetoothAdd(View v) {
        // The View parameter gives the method a click-handler signature; the view itself is not
        // read.
        startActivity(new Intent(this.getActivity(), BluetoothAddActivity.class));
    }

    /**
     * 跳转到蓝牙添加设备页面
     */
    public void openBluetoothAddFromBanner(View view) {
        startActivity(new Intent(this.getActivity(), BluetoothAddActivity.class));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Acts only on request code 1 and only when the result carries a productKey; product key,
        // device name and token are copied into a new bundle passed as extras.
        if (requestCode == 1) {
            Log.d(TAG, "onActivityResult");
            if (intent != null && intent.getStringExtra("productKey") != null) {
                Bundle bundle = new Bundle();
                bundle.putString("productKey", intent.getStringExtra("productKey"));
                bundle.putString("deviceName", intent.getStringExtra("deviceName"));
                bundle.putString("token", intent.getStringExtra("token"));
                Intent intent1 = new Intent(getActivity(), HomeTabFragment.class);
                intent1.putExtras(bundle);
                startActivity(intent1);
            }
        }
    }

    private void onLogout() {
        //重新登录
        LoginBusiness.login(new ILoginCallback() {
            @Override
            public void onLoginSuccess() {
                MainActivity.start(getActivity());
            }

            @Override
            public void onLoginFailed(int code, String msg) {
            }
        });
    }

    public void listByAccount() {
        // The parameter map is empty, so which bindings come back depends on the iotAuth session
        // alone.
        HashMap<String, Object> params = new HashMap<>();
        final IoTRequest request = new IoTRequestBuilder()
                .setPath("/uc/listBindingByAccount")
                .setScheme(Scheme.HTTPS)
                .setApiVersion("1.0.2")
                .setAuthType("iotAuth")
                .setParams(params)
                .build();
        IoTAPIClient ioTAPIClient = new IoTAPIClientFactory().getClient();
        ioTAPIClient.send(request, new DeviceListCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                ALog.d(TAG, "onFailure");
                // Only this exact message text triggers a new login; any other failure just ends
                // the refresh.
                if ("request auth error.".equals(e.getMessage())) {
                    onLogout();
                }
                mRefresh.finishRefresh();
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse response) {
                // The refresh indicator is stopped first so it ends whatever the response holds.
                mRefresh.finishRefresh();
                int code = response.getCode();
                String message = response.getLocalizedMsg();

                // A 200 response whose data is null or not a JSONObject is dropped without
                // changing the list; otherwise its inner data array is converted with fastjson
                // into beans.
                if (code == 200) {
                    Object data = response.getData();
                    if (data == null) {
                        return ;
                    }
                    if (!(data instanceof JSONObject)) {
                        return;
                    }
                    try {
                        JSONArray jsonArray = ((JSONObject) data).getJSONArray("data");
                        List<DeviceInfoBean> dataBeans  = JSON.parseArray(jsonArray.toString(), DeviceInfoBean.class);
                        // The parsed list and this callback are handed to a runnable posted
                        // through mHandler instead of touching views on the callback's thread.
                        mHandler.post(new DeviceListUpdateRunnable(this, dataBeans));
                        if (dataBeans == null) {
                            return;
                        }
                    } catch (Exception e) {
                        // A malformed payload is printed and swallowed, leaving the shown list
                        // unchanged.
                        e.printStackTrace();
                    }
                } else {
                    // A toast appears only when the text differs from the last one shown, so
                    // repeated identical errors toast once; displayingMessage is not cleared on
                    // success, so the same text stays silent until a different error has been
                    // shown.
                    if (!Objects.equals(displayingMessage,message)) {
                        displayingMessage = message;
                        mHandler.post(new ErrorMessageRunnable(this, message));
                    }
                    // A 401 also starts a new login, after any toast.
                    if (code == 401) {
                        onLogout();
                    }

                }
            }


            public void showErrorMessage(String message) {
                // requireNonNull throws if the fragment is no longer attached when the toast is
                // shown.
                LinkToast.makeText(Objects.requireNonNull(getActivity()), message).show();
            }

            public void updateDevices(List<DeviceInfoBean> dataBeans) {
                initDevicePanel(dataBeans);
            }
        });
    }
    /**
     * Last error text toasted by listByAccount, kept across calls to suppress repeats.
     */
    private String displayingMessage = null;

    /**
     * Thing types are compared ignoring case, so VIRTUAL and virtual_shadow both drop out, while a
     * bean whose thing type is null is kept because equalsIgnoreCase returns false for it.
     */
    private void initDevicePanel(List<DeviceInfoBean> data) {
        List<DeviceInfoBean> list = new ArrayList<>();
        for (DeviceInfoBean bean : data) {
            if (!"VIRTUAL".equalsIgnoreCase(bean.getThingType()) && !"VIRTUAL_SHADOW".equalsIgnoreCase(bean.getThingType())) {
                list.add(bean);
            }
        }
        // The add-device panel is shown only when no real device remains, e.g. an account with
        // only virtual devices shows it.
        if (!list.isEmpty()) {
            mMyDevicePanelAdd.setVisibility(View.GONE);
        } else {
            mMyDevicePanelAdd.setVisibility(View.VISIBLE);
        }
        adapter.setList(list);
        adapter.notifyDataSetChanged();

        /*
         * 初始化页面后加载面板数据
         */
        for (DeviceInfoBean bean: list) {
            PanelDevice panelDevice = new PanelDevice(bean.getIotId());
            panelDevice.getProperties(new IPanelCallback() {
                @Override
                public void onComplete(boolean b, @Nullable Object o) {
                    // A failed call or a reply without a power state leaves the bean's current
                    // value, yet the card is still refreshed below.
                    ZhiyangResponsePropertiesBean responseBean = b ? new Gson().fromJson(String.valueOf(o),ZhiyangResponsePropertiesBean.class) : null;
                    if (responseBean != null && responseBean.getData() != null && responseBean.getData().getPowerstate() != null) {
                        bean.setPowerState(responseBean.getData().getPowerstate().getValue());
                    }
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The same captured list is set again; with three cards, a reply for
                            // index 2, the last, redraws everything, while one for index 0 only
                            // calls notifyItemChanged(0).
                            adapter.setList(list);

                            if (list.indexOf(bean) == list.size()-1){
                                adapter.notifyDataSetChanged();
                            }else {
                                adapter.notifyItemChanged(list.indexOf(bean));
                            }

                        }
                    });
                }
            });
        }
    }

    public void unBind(String iotid){

        // On success the list is reloaded from the server and a toast confirms; on failure the
        // error is printed and a runnable built with this callback is posted to the list view,
        // which runs it on the UI thread.
        EqSettingHelp.requestUnbind(iotid, new UnbindCallback() {

            @Override
            public void onFailure(IoTRequest request, Exception e) {
                e.printStackTrace();
                mDeviceList.post(new UnbindFailureRunnable(this));
            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                Log.d("EqSettingHelp", "Success");
                listByAccount();
                // The toast goes through mDeviceList.post because this response may arrive off the
                // UI thread.
                mDeviceList.post(() -> Toast.makeText(getContext(), "解绑成功", Toast.LENGTH_SHORT).show());
            }

            public void showUnbindFailedToast() {
                String message = "解绑失败" ;
                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
            }
        });

    }
}
