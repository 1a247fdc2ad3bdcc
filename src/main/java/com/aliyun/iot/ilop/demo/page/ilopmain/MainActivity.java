/*
 * Hosts the app's two-tab main screen and coordinates the user agreement, sign-in, location
 * permission and device binding. onCreate builds the tab bar and registers the add-device scan
 * plugin. On first launch it shows an agreement popup before signing in, and it requests location
 * permission when coarse location is not granted. onActivityResult turns a returned productKey and
 * deviceName into a local device token and then into a bind request. After a bind attempt, a
 * sign-in or request code 8888, the registered GetList listener is asked to reload devices, and
 * onDestroy removes the scan plugin that onCreate registered.
 */
package com.aliyun.iot.ilop.demo.page.ilopmain;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.aliyun.alink.business.devicecenter.api.discovery.GetTokenParams;
import com.aliyun.alink.business.devicecenter.api.discovery.GetTokenResult;
import com.aliyun.alink.business.devicecenter.api.discovery.IOnTokenGetListerner;
import com.aliyun.alink.business.devicecenter.api.discovery.LocalDeviceMgr;
import com.aliyun.alink.business.devicecenter.base.DCErrorCode;
import com.aliyun.alink.linksdk.tools.ALog;
import com.aliyun.iot.aep.component.scan.ScanManager;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.aliyun.iot.aep.sdk.login.ILoginCallback;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.ilop.demo.dialog.FirstEnterAppAgreePopup;
import com.aliyun.iot.ilop.demo.page.device.scan.AddDeviceScanPlugin;
import com.aliyun.iot.ilop.demo.utils.PermissionPageUtils;
import com.aliyun.iot.ilop.demo.utils.StatusBarUtil;
import com.jaltezo.zx.R;
import com.lxj.xpopup.XPopup;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 应用主页面, 包括"首页"和"我的"两个tab
 */
public class MainActivity extends FragmentActivity {
    public String TAG = "MainActivity";
    public static final  int REQUEST_PERMISSION = 2 ;
    /**
     * fragmentClass, textViewArray and drawables are parallel arrays, where index i in each
     * describes the same tab; createView indexes textViewArray and drawables by tab position, so
     * all three must keep the same length and order.
     */
    public Class<?>[] fragmentClass = new Class<?>[]{HomeTabFragment.class, MyAccountTabFragment.class}; //切换的Fragment
    public String[] textViewArray = {"首页", "我的"}; //切换的tab文字
    public Integer[] drawables = new Integer[]{R.drawable.tab_home_btn, R.drawable.tab_my_btn}; //切换的tab图标

    /**
     * The device-list reload hook, called after login, after a bind attempt and on request code
     * 8888; every call site checks it for null, so reloads are silently skipped until
     * setGetListListener has been called.
     */
    public GetList getListListener;
    public void setGetListListener(GetList getListListener) {
        this.getListListener = getListListener;
    }

    public  interface GetList {
         void getDeviceList();
    }

    /**
     * Starts this screen with a plain intent that carries no extras or flags.
     */
    public static void start(Context from) {
        Intent intent = new Intent(from, MainActivity.class);
        from.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK, data must be non-null, because its productKey and deviceName extras are
        // read directly; other result codes for 10000 do nothing.
        if (requestCode == 10000) {
            if (Activity.RESULT_OK == resultCode) {
                final String productKey = data.getStringExtra("productKey");

                final String deviceName = data.getStringExtra("deviceName");
                GetTokenParams params = new GetTokenParams();
                params.deviceName = deviceName;
                params.productKey = productKey;
                // get token
                LocalDeviceMgr.getInstance().getDeviceToken(this, params, new IOnTokenGetListerner() {
                    @Override
                    public void onSuccess(GetTokenResult result) {
                        String token = result.token;
                        Map<String, Object> bindParams = new HashMap<>();
                        bindParams.put("productKey", productKey);
                        bindParams.put("deviceName", deviceName);
                        bindParams.put("token", token);
                        IoTRequest bindTask = new IoTRequestBuilder()
                                .setPath("/awss/token/user/bind")
                                .setApiVersion("1.0.8")
                                .setAuthType("iotAuth")
                                .setParams(bindParams)
                                .build();
                        // A new client is obtained for each request; both callbacks use
                        // runOnUiThread so that the Toast and the listener run on the main thread,
                        // whichever thread delivers the callback.
                        new IoTAPIClientFactory().getClient().send(bindTask, new IoTCallback() {
                            @Override
                            public void onFailure(IoTRequest ioTRequest, Exception e) {
                                runOnUiThread(() -> {
                                    // String.valueOf turns a null exception message into the text
                                    // "null", so the Toast still gets a non-null string.
                                    Toast.makeText(MainActivity.this, String.valueOf(e.getMessage()), Toast.LENGTH_SHORT).show();
                                    if (getListListener != null) {
                                        getListListener.getDeviceList();
                                    }
                                });
                            }

                            @Override
                            public void onResponse(IoTRequest bindTask, IoTResponse ioTResponse) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Only a non-200 code shows the server's localized
                                        // message; the list is reloaded whether or not the bind
                                        // succeeded.
                                        if (ioTResponse.getCode() != 200) {
                                            Toast.makeText(MainActivity.this, ioTResponse.getLocalizedMsg(), Toast.LENGTH_SHORT).show();
                                        }
                                        if(getListListener != null)
                                        {
                                            getListListener.getDeviceList();
                                        }
                                    }
                                });
                            }
                        });
                    }

                    // A token failure shows the error code and ends the flow: no bind request is
                    // sent and the device list is not reloaded.
                    @Override
                    public void onFail(DCErrorCode dcErrorCode) {
                        // bind fail
                        Toast.makeText(MainActivity.this, dcErrorCode.toString(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
        // Request code 8888 reloads the list whatever the result code is, and without reading
        // data.
        if(requestCode == 8888)
        {
            if(getListListener != null)
            {
                getListListener.getDeviceList();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.INSTANCE.setStatusBar(this, StatusBarUtil.DARK_BLACK_UNBAR);
        // requestWindowFeature(Window.FEATURE_NO_TITLE)：隐藏Activity的标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature has to come before setContentView, because Android rejects window
        // features requested after content is set.
        setContentView(R.layout.activity_main);

        // 通过findViewById方法，实例化组件
        MyFragmentTabLayout tab = (MyFragmentTabLayout) findViewById(com.aliyun.iot.aep.sdk.framework.R.id.tab_layout);
        // The builder chain takes the FragmentManager, then the adapter, and applies both only
        // when creat() is called; the position passed to createView and onClick is the index into
        // the parallel tab arrays.
        tab.init(getSupportFragmentManager())   //传入FragmentManager
                .setFragmentTabLayoutAdapter(new DefaultFragmentTabAdapter(
                        Arrays.asList(fragmentClass),Arrays.asList(textViewArray),Arrays.asList(drawables)
                ) {
                    @Override
                    public View createView(int position) {
                        View tabItemView = LayoutInflater.from(MainActivity.this).inflate(R.layout.tab_item, null);
                        ((ImageView) tabItemView.findViewById(R.id.img)).setImageResource(drawables[position]);
                        ((TextView) tabItemView.findViewById(R.id.tab_text)).setText(textViewArray[position]);
                        return tabItemView;
                    }

                    /**
                     * Tab点击事件，position 表示点击Tab的位置
                     */
                    @Override
                    public void onClick(int position) {
                        // A tab click is only logged here.
                        ALog.d(TAG, "onClick:" + position);
                    }
                })
                .creat();// 创建生效

        // 注册扫码插件, 添加设备时扫码
        ScanManager.getInstance().registerPlugin("AddDeviceScanPlugin", new AddDeviceScanPlugin(this));

        // 首次进入先同意用户协议, 然后登录
        final SharedPreferences preferences = getSharedPreferences("app", MODE_PRIVATE);
        // The "agreed" flag in the private "app" preferences is false when absent, so a fresh
        // install always shows the popup; once it is stored as true, later launches sign in
        // directly.
        if (preferences.getBoolean("agreed", false)) {
            signIn();
        } else {
            // The popup cannot be closed by touching outside it or pressing back, so the user must
            // choose: agree stores the flag and signs in, disagree finishes the activity.
            new XPopup.Builder(this).dismissOnTouchOutside(false).dismissOnBackPressed(false)
                    .asCustom(new FirstEnterAppAgreePopup(this, new FirstEnterAppAgreePopup.OnAgreeListener() {
                        @Override
                        public void agree() {
                            preferences.edit().putBoolean("agreed", true).apply();
                            signIn();
                        }

                        @Override
                        public void disagree() {
                            finish();
                        }
                    })).show();
        }

        /**
         * 请求位置权限
         * Android 6.0 以后需要动态申请危险权限
         */
        if (!checkLocationCompetence(this)) {
            // The permission request runs on every creation, independently of the agreement popup,
            // so both can be on screen at the same time.
            requesLocation(this);
        }
    }

    /**
     * Signs in when no account is signed in, then loads the device list.
     */
    private void signIn() {
        // When an account is already signed in, this returns at once and does not trigger the
        // listener's reload.
        if (LoginBusiness.isLogin()) {
            return;
        }
        // The list is reloaded only when login succeeds; a failed login shows the SDK's message
        // and leaves the listener uncalled.
        LoginBusiness.login(new ILoginCallback() {
            @Override
            public void onLoginSuccess() {
                if (getListListener != null) {
                    getListListener.getDeviceList();
                }
            }

            @Override
            public void onLoginFailed(int code, String msg) {
                Toast.makeText(MainActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 判断是否具有定位权限
     * @param context
     * @return true 表示具有粗略定位权限
     */
    public static boolean checkLocationCompetence(Context context) {
        // Below API 23, permissions are granted at install time, so PackageManager is queried
        // directly; the fine-location check there is made but its result is discarded, and only
        // coarse location decides the answer.
        if (Build.VERSION.SDK_INT < 23) {
            PackageManager pm = context.getPackageManager();
            boolean coarsePermission = pm.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
            // 精确定位权限的结果不参与判断
            pm.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, context.getPackageName());
            if (coarsePermission) {
                return true;
            } else {
                return false;
            }
        }
        // From API 23, the runtime grant state of coarse location alone decides the result.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {       // 具有权限
            return true;
        } else {                                              // 不具有获取权限
            return false;
        }
    }


    private void requesLocation(final Activity designatedActivity) {
        // A null or finishing activity gets no request, which avoids showing a dialog or starting
        // a page for an activity that is going away.
        if (designatedActivity == null || designatedActivity.isFinishing()) {
            return;
        }

        if (Build.VERSION.SDK_INT >= 23) {
            // Both coarse and fine location are requested together under REQUEST_PERMISSION, which
            // is 2.
            ActivityCompat.requestPermissions(designatedActivity,
                    new String[]{
                            Manifest.permission.ACCESS_COARSE_LOCATION ,
                            Manifest.permission.ACCESS_FINE_LOCATION
                    }, REQUEST_PERMISSION);
        }else {
            // Below API 23 a runtime dialog is not available, so the user is sent to a permission
            // settings page instead; any exception from that is printed and otherwise ignored.
            try {
                PermissionPageUtils permissionPageUtils = new PermissionPageUtils(designatedActivity);
                permissionPageUtils.jumpPermissionPage();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    public void onDestroy() {
        // The plugin is removed under the same "AddDeviceScanPlugin" key that onCreate used when
        // it registered the instance constructed with this activity.
        super.onDestroy();

        // 解除扫码插件
        ScanManager.getInstance().unRegisterPlugin("AddDeviceScanPlugin");
    }
}
