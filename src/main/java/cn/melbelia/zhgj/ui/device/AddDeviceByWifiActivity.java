/*
 * Sends Wi-Fi credentials to a device over SmartLink, checks that the device that answers is the
 * one chosen on the previous screen, and binds it on the server. The entry comes in the launch
 * bundle as "dto"; the SSID field is filled from the current connection and kept current by a
 * network-state receiver registered in init and unregistered in onDestroy. Pressing bind starts a
 * SmartLink session; onLinked passes the reported MAC to completedOperate, which calls bindRequest
 * only on a match. A successful bind opens DeviceDetailActivity and calls finishResult.
 */
package cn.melbelia.zhgj.ui.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melbelia.zhgj.R;
import cn.melbelia.zhgj.api.Api;
import cn.melbelia.zhgj.dto.DeviceInfoDto;
import cn.melbelia.zhgj.util.WifiAdmin;
import cn.melbelia.zhgj.widget.CustomAlertDialog;

import com.hiflying.smartlink.ISmartLinker;
import com.hiflying.smartlink.OnSmartLinkListener;
import com.hiflying.smartlink.SmartLinkedModule;
import com.hiflying.smartlink.v3.SnifferSmartLinker;
import com.hiflying.smartlink.v7.MulticastSmartLinker;
import com.library.activity.BaseActivity;
import com.library.dto.EmptyDto;
import com.library.http.CallBack;
import com.library.utils.CheckUtil;

public class AddDeviceByWifiActivity extends BaseActivity implements OnSmartLinkListener {
    @BindView(R.id.et_wifi)
    EditText mEtWifi;
    @BindView(R.id.et_pwd)
    EditText mEtPwd;
    @BindView(R.id.btn_bind)
    Button mBtnBind;
    private DeviceInfoDto.AppsEntity mDto;
    /**
     * Intent extra choosing the SmartLink implementation: 7 selects the multicast linker, and any
     * other value or a missing extra (default 3) selects the sniffer linker.
     */
    public static final String EXTRA_SMARTLINK_VERSION = "EXTRA_SMARTLINK_VERSION";

    /**
     * True from a successful start until onLinked or onTimeOut; while set, further bind clicks
     * start nothing.
     */
    private boolean mIsConncting = false;
    protected ISmartLinker mSnifferSmartLinker;
    protected Handler mViewHandler = new Handler();

    @Override
    protected void onGetBundle(Bundle bundle) {
        mDto = (DeviceInfoDto.AppsEntity) bundle.getSerializable("dto");
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_add_device_by_wifi;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle(R.string.add_device);
        mEtWifi.setText(WifiAdmin.getInstance(getApplicationContext()).getSSID());
        // Posted to the view's queue so the focus request runs after the current initialisation
        // has finished.
        mEtPwd.post(new Runnable() {
            @Override
            public void run() {
                mEtPwd.requestFocus();
            }
        });
        wifiRegister();
        int smartlinkerversion = getIntent().getIntExtra(EXTRA_SMARTLINK_VERSION, 3);
        if (smartlinkerversion == 7) {
            mSnifferSmartLinker = MulticastSmartLinker.getInstance();
        } else {
            mSnifferSmartLinker = SnifferSmartLinker.getInstance();
        }

    }


    @OnClick(R.id.btn_bind)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_bind:
                String wifi = mEtWifi.getText().toString().trim();
                // Android reports "<unknown ssid>" when the SSID cannot be read, so it is rejected
                // like an empty field.
                if (CheckUtil.isNull(wifi) || CheckUtil.checkEqual("<unknown ssid>", wifi)) {
                    showToast(R.string.please_connect_wifi_first);
                    break;
                }
                if (!mIsConncting) {
                    try {
                        mSnifferSmartLinker.setOnSmartLinkListener(this);
                        // The password is passed before the SSID. The connecting flag is set only
                        // after start returns, so an exception leaves it false and bind can be
                        // pressed again.
                        mSnifferSmartLinker.start(getApplicationContext(),
                                mEtPwd.getText().toString().trim(),
                                mEtWifi.getText().toString().trim());
                        mIsConncting = true;
                        showLoading(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    //判断wifi条形码是否相同
    private void completedOperate(String realMac) {
        // Both MACs are compared without colons and in upper case: "ab:cd:ef" and "ABCDEF" both
        // become "ABCDEF" and match. On a match the recorded Wi-Fi MAC, not the reported one, is
        // sent to the server.
        if (mDto.getWfMac() != null && CheckUtil.checkEqual(mDto.getWfMac().replace(":", "").toUpperCase(),
                realMac.replace(":", "").toUpperCase())) {
            bindRequest(mDto.getWfMac());//与清点记录里的条形码相同
        } else {
            // A missing recorded MAC becomes the empty string so the message below can call
            // replace on it.
            if (mDto.getWfMac() == null) {
                mDto.setWfMac("");
            }
            CustomAlertDialog customAlertDialog = new CustomAlertDialog(mContext);
            customAlertDialog.setContent(getString(R.string.mac_not_same) + "\n" + getString(R.string.device_mac) + ":" + realMac +
                    "\n" + getString(R.string.back_record_mac) + ":" + mDto.getWfMac().replace(":", ""));
            customAlertDialog.setTitle("").setCancelText("");
            customAlertDialog.show();
        }
    }

    private void bindRequest(String address) {
        showLoading();
        // Server code "5000115" shows the already_bind_tip dialog; any other failure goes to
        // showErrorMsg.
        Api.DEVICE_API
                .bindChair("1", address)
                .enqueue(new CallBack<EmptyDto>() {
                    @Override
                    public void success(EmptyDto response) {
                        dismissLoading();
                        Bundle bundle = new Bundle();
                        // The status is set on the same entry object that is then passed to the
                        // detail screen.
                        mDto.setStatus("1");
                        bundle.putSerializable("data", mDto);
                        startActivity(bundle, DeviceDetailActivity.class);
                        finishResult();
                    }

                    @Override
                    public void fail(String code, String errorMsg) {
                        dismissLoading();
                        if ("5000115".equals(code)) {
                            CustomAlertDialog customAlertDialog = new CustomAlertDialog(mContext);
                            customAlertDialog.setContent(getString(R.string.already_bind_tip));
                            customAlertDialog.setTitle("").setCancelText("");
                            customAlertDialog.show();
                        } else {
                            showErrorMsg(code, errorMsg);
                        }
                    }
                });
    }


    private void wifiRegister() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        registerReceiver(mWifiReceiver, filter);
    }

    private BroadcastReceiver mWifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // Only CONNECTED updates the field, so after a disconnect it keeps the last SSID,
            // which the user can still edit by hand.
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                Parcelable parcelableExtra = intent
                        .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (null != parcelableExtra) {
                    NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                    NetworkInfo.State state = networkInfo.getState();
                    if (state == NetworkInfo.State.DISCONNECTED) {
                    } else if (state == NetworkInfo.State.CONNECTED) {
                        //当获得的状态为CONNECTED时，获取当前链接ssid
                        mEtWifi.setText(WifiAdmin.getInstance(getApplicationContext()).getSSID());
                    }
                }
            }
        }
    };


    @Override
    public void onDestroy() {
        // Paired with the registration in wifiRegister, called from init.
        unregisterReceiver(mWifiReceiver);
        dismissLoading();
        // The listener is detached so SmartLink callbacks arriving after destruction do not reach
        // this activity, and a running session stops sending.
        mSnifferSmartLinker.setOnSmartLinkListener(null);
        mSnifferSmartLinker.stop();
        super.onDestroy();
    }


    @Override
    public void onLinked(SmartLinkedModule smartLinkedModule) {
        // Cleared before completedOperate so a new session can be started even when the MAC check
        // or bind does not succeed; exceptions from the check are caught and printed.
        mIsConncting = false;
        dismissLoading();
        try {
            completedOperate(smartLinkedModule.getMac());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only hides the loading view; the connecting flag is left unchanged, and the device is
     * handled in onLinked.
     */
    @Override
    public void onCompleted() {
        //"配网完成！"
        dismissLoading();
    }


    @Override
    public void onTimeOut() {
        // Resetting the flag lets bind be pressed again for a new attempt.
        dismissLoading();
        mIsConncting = false;
        showToast("configure fail");
    }
}
