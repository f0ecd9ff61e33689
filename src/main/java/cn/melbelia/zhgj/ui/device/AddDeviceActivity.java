/*
 * Scans for nearby Bluetooth devices, asks the server which of the found addresses can be bound,
 * lists those entries and binds the one chosen. Scanning is driven over EventBus: once location
 * permission is granted a MSG_SCAN integer is posted, each BluetoothDevice event adds an address
 * to mMacs, and a MSG_STOP_SCAN integer sends every collected address to searchRequest.
 * addBindOperate, given a list position, either binds that entry directly through bindRequest or
 * hands it to AddDeviceByWifiActivity, whose RESULT_OK also closes this screen. mData backs the
 * adapter and is replaced wholesale by each search response.
 */
package cn.melbelia.zhgj.ui.device;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melbelia.zhgj.R;
import cn.melbelia.zhgj.api.Api;
import cn.melbelia.zhgj.app.MyApplication;
import cn.melbelia.zhgj.bluetooth.BluetoothLeService;
import cn.melbelia.zhgj.dto.DeviceInfoDto;
import cn.melbelia.zhgj.ui.MainActivity;
import cn.melbelia.zhgj.ui.device.adapter.AddDeviceAdapter;
import cn.melbelia.zhgj.widget.CustomAlertDialog;

import com.library.activity.BasePermissionActivity;
import com.library.dto.EmptyDto;
import com.library.http.CallBack;
import com.library.utils.Dp2PxUtil;
import com.library.widget.recyclerview.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddDeviceActivity extends BasePermissionActivity {
    @BindView(R.id.ll_searching)
    LinearLayout mLlSearching;
    @BindView(R.id.btn_research)
    Button mBtnResearch;
    @BindView(R.id.ll_search_no_result)
    LinearLayout mLlSearchNoResult;
    @BindView(R.id.ll_connecting)
    LinearLayout mLlConnecting;
    @BindView(R.id.btn_reconnect)
    Button mBtnReconnect;
    @BindView(R.id.ll_connect_fail)
    LinearLayout mLlConnectFail;
    @BindView(R.id.rv_result)
    RecyclerView mRvResult;
    private AddDeviceAdapter mAdapter;
    /**
     * Backs mAdapter; the same list instance is cleared and refilled in place, so the adapter sees
     * changes after notifyDataSetChanged.
     */
    private List<DeviceInfoDto.AppsEntity> mData;
    private BluetoothLeService mBluetoothLeService;
    /**
     * Read from the launch bundle and sent with the addresses in every search query.
     */
    private String mId;
    /**
     * Request code that routes the Wi-Fi binding screen's result back to onActivityResult.
     */
    private static final int RC_BIND_DEVICE = 221;

    @Override
    protected void onGetBundle(Bundle bundle) {
        mId = bundle.getString("id");
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_add_device;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle(getString(R.string.add_bind_device));
        // The BLE service comes from the application object rather than being created here.
        mBluetoothLeService = ((MyApplication) getApplication())
                .getBluetoothLeService();
        mData = new ArrayList<>();
        mAdapter = new AddDeviceAdapter(mData);
        mRvResult.setLayoutManager(new LinearLayoutManager(mContext));
        mRvResult.setAdapter(mAdapter);
        mRvResult.addItemDecoration(new SpaceItemDecoration(Dp2PxUtil.dip2px(mContext, 10)));
        mAdapter.notifyDataSetChanged();
        initListener();
        // The first scan starts as soon as the screen is set up.
        scanOperate();
    }

    private void scanOperate() {
        // A false result from initialize() is handled as Bluetooth being off: the user is asked to
        // turn it on and the no-result panel is shown.
        if (mBluetoothLeService.initialize()) {
            mData.clear();
            mAdapter.notifyDataSetChanged();
            // Clearing both the list and the address set makes a rescan start from nothing, so
            // addresses from an earlier scan are not sent again.
            mMacs.clear();
            mLlSearchNoResult.setVisibility(View.GONE);
            mLlSearching.setVisibility(View.VISIBLE);
            // The scan itself does not start here but in permissionsGranted, so it runs only once
            // the location permissions are held.
            requiresPermission(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    getString(R.string.scan_nearby_device_need_location_permission));
        } else {
            showToast(getString(R.string.please_open_bluetooth));
            mLlSearchNoResult.setVisibility(View.VISIBLE);
            mLlSearching.setVisibility(View.GONE);
        }
    }

    private void initListener() {
    }

    /**
     * Scanning is stopped first in both branches. position must be a valid index into mData; type
     * 1 binds by the entry's Bluetooth address, and any other type opens the Wi-Fi setup screen
     * for that entry.
     */
    public void addBindOperate(int position, int type) {
        EventBus.getDefault().post(MainActivity.MSG_TO_STOP_SCAN);//关闭扫描
        if (type == 1) {
            bindRequest(mData.get(position).getMac(), position);
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("dto", mData.get(position));
            startForResult(bundle, RC_BIND_DEVICE, AddDeviceByWifiActivity.class);
        }
    }

    private void bindRequest(String address, final int position) {
        showLoading();
        // On success the bound entry is shown in DeviceDetailActivity and this screen finishes;
        // the server code "5000115" shows the already_bind_tip dialog instead of the generic error
        // message.
        Api.DEVICE_API
                .bindChair("2", address)
                .enqueue(new CallBack<EmptyDto>() {
                    @Override
                    public void success(EmptyDto response) {
                        dismissLoading();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", mData.get(position));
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

    @Override
    protected void permissionsGranted(String[] perms) {
        // MSG_SCAN is posted for whichever subscriber runs the scan; its findings arrive as the
        // BluetoothDevice events handled below.
        EventBus.getDefault().post(MainActivity.MSG_SCAN);//开始扫描搜索
    }


    /**
     * Distinct addresses seen in the current scan; a set, so repeated reports of one device
     * collapse to a single entry.
     */
    private Set<String> mMacs = new HashSet<>();

    /**
     * Runs on the main thread for each reported device; only the address is kept, and nothing goes
     * to the server until the MSG_STOP_SCAN event arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BluetoothDevice event) {
        if (!mMacs.contains(event.getAddress())) {
            mMacs.add(event.getAddress());
        }
        // mData is filled only by searchRequest, so the searching panel is hidden here only while
        // results of a previous query are listed.
        if (mData.size() > 0) {
            mLlSearching.setVisibility(View.GONE);
        }
    }

    /**
     * Returned entries replace mData, since each query sends every address found so far. macs is
     * the comma-joined address string built by onMessageEvent(Integer).
     */
    private void searchRequest(String macs) {
        Api.DEVICE_API
                .getChairByTypes(macs, mId)
                .enqueue(new CallBack<List<DeviceInfoDto.AppsEntity>>() {
                    @Override
                    public void success(List<DeviceInfoDto.AppsEntity> response) {
                        showToast(getString(R.string.search_completed));
                        // A null response keeps the current list, and the panel choice below then
                        // follows whatever is already listed.
                        if (response != null) {
                            mData.clear();
                            mData.addAll(response);
                            mAdapter.notifyDataSetChanged();
                        }
                        if (mData.size() > 0) {
                            mLlSearchNoResult.setVisibility(View.GONE);
                            mRvResult.setVisibility(View.VISIBLE);
                            mLlSearching.setVisibility(View.GONE);
                        } else {
                            mLlSearchNoResult.setVisibility(View.VISIBLE);
                            mRvResult.setVisibility(View.GONE);
                            mLlSearching.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void fail(String code, String errorMsg) {
                        showToast(getString(R.string.search_completed));
                        // A failed query keeps earlier results on screen; only an empty list
                        // switches to the no-result panel.
                        if (mData.size() == 0) {
                            mLlSearchNoResult.setVisibility(View.VISIBLE);
                            mLlSearching.setVisibility(View.GONE);
                            mRvResult.setVisibility(View.GONE);
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the Wi-Fi binding screen closes this screen; other results leave
        // it open for another choice.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RC_BIND_DEVICE:
                    finishResult();
                    break;
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Integer event) {
        // Example: with addresses X and Y collected the query string is "X,Y,", with a comma after
        // every address in HashSet iteration order; with none collected it is the empty string.
        if (event == MainActivity.MSG_STOP_SCAN) {//搜到设备
            StringBuilder sb = new StringBuilder();
            for (String mac : mMacs) {
                sb.append(mac).append(",");
            }
            searchRequest(sb.toString());
        } else if (event == 1002) {//搜索结束

        }
    }

    @OnClick({R.id.btn_research, R.id.btn_reconnect})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // A rescan resets list, address set and panels through scanOperate before scanning
            // again.
            case R.id.btn_research:
                scanOperate();
                break;
        }
    }

}
