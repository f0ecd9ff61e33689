/*
 * Hosts the four bottom-tab fragments and drives BLE scanning through BluetoothLeService. init
 * binds the service and registers a local receiver; once the service connects, it is handed to the
 * application, the fragments are created, the device tab is shown and the tab listener is
 * installed. GATT connect and disconnect broadcasts are reposted on EventBus as MsgDto, and
 * Integer EventBus events trigger logout, scan restart or stop, or relabeling of the tabs. Scans
 * use the LE scanner or the legacy startLeScan, and a Handler stops each scan after 4000 ms and
 * posts MSG_STOP_SCAN. Teardown runs once, from a finishing onPause or from onDestroy.
 */
package cn.melbelia.zhgj.ui;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import cn.melbelia.zhgj.R;
import cn.melbelia.zhgj.app.MyApplication;
import cn.melbelia.zhgj.bluetooth.BluetoothLeService;
import cn.melbelia.zhgj.dto.MsgDto;
import cn.melbelia.zhgj.ui.auth.LoginActivity;
import cn.melbelia.zhgj.ui.device.DeviceFragment;
import cn.melbelia.zhgj.ui.find.FindFragment;
import cn.melbelia.zhgj.ui.mine.MineFragment;
import cn.melbelia.zhgj.ui.shop.ShopFragment;

import com.library.activity.BasePermissionActivity;
import com.library.http.Http;
import com.library.utils.HawkKey;
import com.library.utils.LogUtil;
import com.library.utils.StatusBarUtil2;
import com.orhanobut.hawk.Hawk;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BasePermissionActivity {

    @BindView(R.id.rg_menu)
    RadioGroup mRgMenu;
    @BindView(R.id.rb_device)
    RadioButton mRbDevice;
    @BindView(R.id.rb_find)
    RadioButton mRbFind;
    @BindView(R.id.rb_shop)
    RadioButton mRbShop;
    @BindView(R.id.rb_mine)
    RadioButton mRbMine;

    /**
     * Used as fragment-manager tags for lookup in replaceFragment and as the names of back-stack
     * entries.
     */
    private final String TAG_DEVICE = "fragment_device";
    private final String TAG_MINE = "fragment_mine";
    private final String TAG_FIND = "fragment_find";
    private final String TAG_SHOP = "fragment_shop";

    /**
     * Null until the service connects; the tab listener is only installed after they are created.
     */
    private Fragment mDeviceFragment;
    private Fragment mMineFragment;

    // ble
    public BluetoothLeService mBluetoothLeService;
    /**
     * Set by destroyOperate so unregistering and unbinding run once, even though both onPause and
     * onDestroy call it.
     */
    private boolean mDestroyed;
    /**
     * These codes serve both as Handler message whats and as Integer EventBus payloads, so they
     * must stay distinct from the other Integer event, 5000103.
     */
    public static final int MSG_STOP_SCAN = 1001;
    public static final int MSG_SCAN = 115;
    public static final int MSG_BLE_CONNECTED = 1002;
    public static final int MSG_TO_STOP_SCAN = 1003;
    public static final int MSG_BLE_DISCONNECTED = 1004;

    private ScanCallback mScanCallback;
    private BluetoothAdapter.LeScanCallback mLeScanCallback;
    private Handler mHandler;
    private FindFragment mFindFragment;
    private ShopFragment mShopFragment;
    public static final int MSG_CHANGE_LANGUAGE = 1005;

    // ble接收器
    private BroadcastReceiver mBleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Turns GATT connect and disconnect broadcasts into MsgDto EventBus events that carry
            // the MAC from EXTRA_MAC.
            final String action = intent.getAction();
            // Any other action is ignored.
            if (BluetoothLeService.ACTION_GATT_CONNECTED.equals(action)) {
                // 将连接的mac地址发出去
                EventBus.getDefault().post(new MsgDto(intent.getStringExtra(BluetoothLeService.EXTRA_MAC), MSG_BLE_CONNECTED));
            } else if (BluetoothLeService.ACTION_GATT_DISCONNECTED
                    .equals(action)) {
                // 将断开连接的mac地址发出去
                EventBus.getDefault().post(new MsgDto(intent.getStringExtra(BluetoothLeService.EXTRA_MAC), MSG_BLE_DISCONNECTED));
            }
        }
    };
    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        // Binding completes asynchronously, so the fragments and the tab listener exist only after
        // this callback runs.
        public void onServiceConnected(ComponentName componentName,
                                       IBinder service) {
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) service)
                    .getService();
            ((MyApplication) getApplication())
                    .setBluetoothLeService(mBluetoothLeService);

            // 创建fragment
            mDeviceFragment = new DeviceFragment();
            mMineFragment = new MineFragment();
            mFindFragment = new FindFragment();
            mShopFragment = new ShopFragment();
            // On a reconnect this runs again with new instances, but replaceFragment still prefers
            // any fragment already registered under the tag.
            replaceFragment(TAG_DEVICE, mDeviceFragment);

            initListener();
        }

        // Only the application's reference is cleared; mBluetoothLeService keeps its last value.
        public void onServiceDisconnected(ComponentName componentName) {
            ((MyApplication) getApplication())
                    .setBluetoothLeService(null);
        }
    };


    @Override
    protected boolean isSetStatusBarDarkMode() {
        return true;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    @Override
    protected int getViewId() {
        return R.layout.activity_main;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        int color = getResources().getColor(R.color.grayf6);
        StatusBarUtil2.setColor(this, color, 0);

        // Turns off the base class's swipe-back gesture for this activity.
        getSwipeBackLayout().setEnableGesture(false);

        Intent gattServiceIntent = new Intent(this, BluetoothLeService.class);
        // BIND_AUTO_CREATE starts the service if needed, and mServiceConnection then receives its
        // binder.
        bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);


        // Registered on the application context through LocalBroadcastManager; destroyOperate
        // unregisters it through the same context.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mBleReceiver,
                BluetoothLeService.makeGattUpdateIntentFilter());
    }

    @Override
    protected boolean isUseBaseTitleBar() {
        return false;
    }

    @Override
    protected boolean isUseStatusView() {
        return false;
    }

    private void initListener() {
        mRgMenu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkId) {
                switch (checkId) {
                    case R.id.rb_device:
                        replaceFragment(TAG_DEVICE, mDeviceFragment);
                        break;
                    case R.id.rb_mine:
                        replaceFragment(TAG_MINE, mMineFragment);
                        break;
                    case R.id.rb_find:
                        replaceFragment(TAG_FIND, mFindFragment);
                        break;
                    case R.id.rb_shop:
                        replaceFragment(TAG_SHOP, mShopFragment);
                        break;
                }
            }
        });

    }

    /**
     * 替换fragment
     */
    public void replaceFragment(String tag, Fragment fragment) {
        // Reuses a fragment the manager already holds under tag; otherwise it shows the given
        // instance and records a back-stack entry named by tag. For example, the first tap on Find
        // shows mFindFragment and pushes "fragment_find", while a later tap that finds it by tag
        // pushes nothing.
        boolean isAdd = true;
        Fragment tempFragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (tempFragment == null) {
            tempFragment = fragment;
            isAdd = false;
        }

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fl_container, tempFragment, tag);
        if (!isAdd) {
            fragmentTransaction.addToBackStack(tag);
        }

        // Allows the commit even after the activity state is saved, at the cost of losing this
        // change if that state is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Releasing here when finishing frees the receiver and the service binding without waiting
        // for onDestroy.
        if (isFinishing()) {
            destroyOperate();
        }
    }

    private void destroyOperate() {
        if (!mDestroyed) {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mBleReceiver);
            unbindService(mServiceConnection);
            mDestroyed = true;
        }
    }

    @Override
    public void onDestroy() {
        // Does nothing if onPause has already released everything.
        destroyOperate();

        super.onDestroy();
    }

    //----------------------------------返回键双击退出-start-------------------------------------------------------------
    private long mLastTimePressed = 0;

    @Override
    public void onBackPressed() {
        // Two presses within 1000 ms exit: a press at t followed by one at t+800 ms finishes,
        // while one at t+1200 ms shows the toast again and restarts the window.
        if (System.currentTimeMillis() - mLastTimePressed < 1000) {
            finishSimple();
        } else {
            mLastTimePressed = System.currentTimeMillis();
            showToast(getString(R.string.press_again_exit) + getString(R.string.app_name));
        }
    }

    //----------------------------------返回键双击退出-end-------------------------------------------------------------

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Integer code) {
        // Clears the stored session, then opens LoginActivity in a fresh task and finishes this
        // activity.
        if (code == 5000103) {
            clearData();
            Intent intent = new Intent(this, LoginActivity.class);
            // NEW_TASK together with CLEAR_TASK removes every activity of the old task, so Back
            // cannot return to it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else if (code == MSG_SCAN) {
            // Stopping first restarts any scan already running on the same callback and
            // reschedules the 4000 ms stop.
            scanLeDevice(false);
            scanLeDevice(true);
        } else if (code == MSG_TO_STOP_SCAN) {
            scanLeDevice(false);
        } else if (code == MSG_CHANGE_LANGUAGE) {
            // Reloads the tab labels so they show the strings of the newly chosen language without
            // recreating the activity.
            mRbDevice.setText(R.string.device);
            mRbFind.setText(R.string.find);
            mRbShop.setText(R.string.shop);
            mRbMine.setText(R.string.mine);
        }
    }

    /**
     * Clears the in-memory session id and the persisted session, login-flag and login-data keys.
     */
    private void clearData() {
        Http.sessionId = null;
        Hawk.delete(HawkKey.SESSION_ID);
        Hawk.delete(HawkKey.HAS_LOGIN);
        Hawk.delete(HawkKey.LOGIN_DTO);
    }

    /**
     * 扫描结果操作
     */
    private void scanResultOperate(BluetoothDevice device) {
        // Posts every result as a BluetoothDevice event with no de-duplication, so subscribers may
        // see the same device many times in one scan.
        LogUtil.e("onLeScan:name" + device.getName() + ",mac=" + device.getAddress());
        EventBus.getDefault().post(device);
    }

    /**
     * 搜索蓝牙设备
     */
    private void scanLeDevice(final boolean enable) {
        // Needs mBluetoothLeService to be set, so it may only run after the service connects;
        // start and stop use the same scanner test to choose matching calls.
        if (enable) {
            LogUtil.e("开始扫描");
            // Stops scanning after a pre-defined scan period.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && mBluetoothLeService.getBluetoothAdapter().getBluetoothLeScanner() != null) {
                mBluetoothLeService.getBluetoothAdapter().getBluetoothLeScanner().startScan(mScanCallback);
            } else {
                mBluetoothLeService.getBluetoothAdapter().startLeScan(mLeScanCallback);
            }

            // Dropping any pending stop keeps a single timer: restarting 3000 ms into a scan moves
            // the stop to 4000 ms from now.
            mHandler.removeMessages(MSG_STOP_SCAN);

            mHandler.sendEmptyMessageDelayed(MSG_STOP_SCAN, 4000L);
        } else {
            LogUtil.e("停止扫描");
            // Cancels the timer so a manual stop does not later trigger a second stop and a
            // MSG_STOP_SCAN event.
            mHandler.removeMessages(MSG_STOP_SCAN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && mBluetoothLeService.getBluetoothAdapter().getBluetoothLeScanner() != null) {
                mBluetoothLeService.getBluetoothAdapter().getBluetoothLeScanner().stopScan(mScanCallback);
            } else {
                mBluetoothLeService.getBluetoothAdapter().stopLeScan(mLeScanCallback);
            }
        }
    }

    @Override
    protected void permissionsGranted(String[] perms) {
        // Restarts scanning once the base class reports that permissions were granted.
        scanLeDevice(false);
        scanLeDevice(true);
    }

    /**
     * The callbacks and the Handler are built here so they exist before any lifecycle method
     * starts scanning; the Handler binds to the Looper of the constructing thread.
     */
    public MainActivity() {
        mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

            @Override
            public void onLeScan(BluetoothDevice device, int rssi,
                                 byte[] scanRecord) {
                scanResultOperate(device);
            }
        };

        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    // The delayed retry scheduled from onScanFailed.
                    case MSG_SCAN:
                        scanLeDevice(true);
                        break;
                    case MSG_STOP_SCAN:
                        scanLeDevice(false);
                        // Tells subscribers the timed scan has ended; onMessageEvent here has no
                        // branch for 1001.
                        EventBus.getDefault().post(MSG_STOP_SCAN);
                        break;
                }
                // Returning false lets Handler.handleMessage run as well, which does nothing for a
                // plain Handler.
                return false;
            }
        });

        mScanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                super.onScanResult(callbackType, result);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    BluetoothDevice device = result.getDevice();
                    scanResultOperate(device);
                }

            }

            @Override
            public void onScanFailed(int errorCode) {
                super.onScanFailed(errorCode);
                LogUtil.e("ble扫描失败,错误码=" + errorCode);
                // The scan is stopped and retried once after 1000 ms, with any earlier pending
                // retry dropped.
                if (errorCode == ScanCallback.SCAN_FAILED_APPLICATION_REGISTRATION_FAILED) {
                    scanLeDevice(false);
                    mHandler.removeMessages(MSG_SCAN);
                    mHandler.sendEmptyMessageDelayed(MSG_SCAN, 1000);
                }
            }
        };
    }
}
