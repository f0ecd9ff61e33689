/*
 * Shows one device with a grid of control buttons and turns presses into commands, sent over
 * Bluetooth LE or, when the device's status is "1", through a network request addressed by its
 * wfMac. init fills the grid and picks the command array by device type, so grid position i sends
 * command i, then starts a BLE connection if none exists. Over BLE, a handler message sends the
 * command and repeats it for the first four buttons until release. Over the network, release
 * schedules a touch-up command at least TIME_DELAY ms after the touch-down request answers.
 * EventBus connection events and two buttons switch the connection panels.
 */
package cn.melbelia.zhgj.ui.device;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melbelia.zhgj.R;
import cn.melbelia.zhgj.api.Api;
import cn.melbelia.zhgj.app.MyApplication;
import cn.melbelia.zhgj.bluetooth.BluetoothLeService;
import cn.melbelia.zhgj.bluetooth.CmdUtil;
import cn.melbelia.zhgj.bluetooth.DataUtil;
import cn.melbelia.zhgj.dto.DeviceControlDto;
import cn.melbelia.zhgj.dto.DeviceInfoDto;
import cn.melbelia.zhgj.dto.MsgDto;
import cn.melbelia.zhgj.ui.MainActivity;
import cn.melbelia.zhgj.ui.device.adapter.DeviceControlAdapter;

import com.library.activity.BaseActivity;
import com.library.dto.EmptyDto;
import com.library.http.CallBack;
import com.library.utils.CheckUtil;
import com.library.utils.LogUtil;
import com.library.utils.glide.GlideUtil;
import com.library.widget.SelectableRoundedImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceDetailActivity extends BaseActivity {

    private static final long TIME_DELAY = 300;//touchDown touchUp 间隔时间
    @BindView(R.id.iv_pic)
    SelectableRoundedImageView mIvPic;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.iv_wifi)
    ImageView mIvWifi;
    @BindView(R.id.iv_bluetooth)
    ImageView mIvBluetooth;
    @BindView(R.id.btn_reconnect)
    Button mBtnReconnect;
    @BindView(R.id.ll_not_connect)
    LinearLayout mLlNotConnect;
    @BindView(R.id.ll_connecting)
    LinearLayout mLlConnecting;
    @BindView(R.id.rv)
    RecyclerView mRv;
    private DeviceControlAdapter mAdapter;
    private List<DeviceControlDto> mData;

    private byte[] mCmd;
    /**
     * Command byte for each grid position in the default layout (type not 2, 3 or 4): ten entries,
     * in the order init adds buttons a to j.
     */
    private byte[] mCmd1 = new byte[]{CmdUtil.KEY_ZDTC, CmdUtil.KEY_ZDSH, CmdUtil.KEY_KBTC, CmdUtil.KEY_KBSH,
            CmdUtil.KEY_YJDK, CmdUtil.KEY_YJSH, CmdUtil.KEY_JYDW1, CmdUtil.KEY_JYDW2, CmdUtil.KEY_JYDW3,
            CmdUtil.KEY_JDAMDK};
    /**
     * Type 2 layout leaves out buttons c and d, so the KBTC/KBSH pair is dropped and positions 2
     * and 3 become YJDK and YJSH.
     */
    private byte[] mCmd2 = new byte[]{CmdUtil.KEY_ZDTC, CmdUtil.KEY_ZDSH, CmdUtil.KEY_YJDK, CmdUtil.KEY_YJSH,
            CmdUtil.KEY_JYDW1, CmdUtil.KEY_JYDW2, CmdUtil.KEY_JYDW3, CmdUtil.KEY_JDAMDK};
    /**
     * Type 3 layout: the default ten plus entries for buttons o, p and q at positions 10 to 12.
     */
    private byte[] mCmd3 = new byte[]{CmdUtil.KEY_ZDTC, CmdUtil.KEY_ZDSH, CmdUtil.KEY_KBTC, CmdUtil.KEY_KBSH,
            CmdUtil.KEY_YJDK, CmdUtil.KEY_YJSH, CmdUtil.KEY_JYDW1, CmdUtil.KEY_JYDW2, CmdUtil.KEY_JYDW3,
            CmdUtil.KEY_JDAMDK, CmdUtil.KEY_ZDJRDW1, CmdUtil.KEY_ZDJRDW2, CmdUtil.KEY_TZZDJR};
    /**
     * Type 4 layout: the default ten plus entries for buttons r, s and t at positions 10 to 12.
     */
    private byte[] mCmd4 = new byte[]{CmdUtil.KEY_ZDTC, CmdUtil.KEY_ZDSH, CmdUtil.KEY_KBTC, CmdUtil.KEY_KBSH,
            CmdUtil.KEY_YJDK, CmdUtil.KEY_YJSH, CmdUtil.KEY_JYDW1, CmdUtil.KEY_JYDW2, CmdUtil.KEY_JYDW3,
            CmdUtil.KEY_JDAMDK, CmdUtil.KEY_ZDOFF, CmdUtil.KEY_ZD1, CmdUtil.KEY_ZD2};
    private BluetoothLeService mBluetoothLeService;
    private DeviceInfoDto.AppsEntity mAppsEntity;
    @BindView(R.id.btn_disconnect)
    Button mBtnDisconnect;
    @BindView(R.id.ll_connected)
    LinearLayout mLlConnected;


    /**
     * Cleared when a "03"/"08" request starts and set only by its success; the resend handler
     * reads it to decide whether to retry.
     */
    private boolean mSendTouchUpSuccess;//触控抬起命令是否发送成功
    private int type;
    @Override
    protected void onGetBundle(Bundle bundle) {
        // Every later step reads the device's mac, wfMac, status and type from this entry.
        mAppsEntity = (DeviceInfoDto.AppsEntity) bundle.getSerializable("data");
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_device_detail;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle(getString(R.string.device_detail));
        if(mAppsEntity!=null){
            mTvName.setText(mAppsEntity.getName());
            GlideUtil.loadPicture(mAppsEntity.getImage(),mIvPic);
        }
        mBluetoothLeService = ((MyApplication) getApplication()).getBluetoothLeService();
        // Start from the ten-command default; the branches below swap in the array whose length
        // and order match the buttons they add.
        mCmd=mCmd1;
        mData=new ArrayList<>();
        mAdapter=new DeviceControlAdapter(mData);
        mRv.setLayoutManager(new GridLayoutManager(mContext,2));
        mRv.setAdapter(mAdapter);
        mData.clear();
        mData.add(new DeviceControlDto(R.mipmap.button_icon_a,R.mipmap.button_icon_a_s));
        mData.add(new DeviceControlDto(R.mipmap.button_icon_b,R.mipmap.button_icon_b_s));
        // Grid and command array must stay aligned: type 2 skips buttons c and d here and uses
        // mCmd2, which skips the same two commands.
        if(mAppsEntity.getType()!=2){
            mData.add(new DeviceControlDto(R.mipmap.button_icon_c,R.mipmap.button_icon_c_s));
            mData.add(new DeviceControlDto(R.mipmap.button_icon_d,R.mipmap.button_icon_d_s));
        }else{
            mCmd=mCmd2;
        }
        mData.add(new DeviceControlDto(R.mipmap.button_icon_e,R.mipmap.button_icon_e_s));
        mData.add(new DeviceControlDto(R.mipmap.button_icon_f,R.mipmap.button_icon_f_s));
        mData.add(new DeviceControlDto(R.mipmap.button_icon_g,R.mipmap.button_icon_g_s));
        // Buttons h and i use the same image for both states, so they show no pressed highlight.
        mData.add(new DeviceControlDto(R.mipmap.button_icon_h,R.mipmap.button_icon_h));
        mData.add(new DeviceControlDto(R.mipmap.button_icon_i,R.mipmap.button_icon_i));
        mData.add(new DeviceControlDto(R.mipmap.button_icon_j,R.mipmap.button_icon_j_s));

        if(mAppsEntity.getType()==3){
            mData.add(new DeviceControlDto(R.mipmap.button_icon_o,R.mipmap.button_icon_o_s));
            mData.add(new DeviceControlDto(R.mipmap.button_icon_p,R.mipmap.button_icon_p_s));
            mData.add(new DeviceControlDto(R.mipmap.button_icon_q,R.mipmap.button_icon_q_s));
            mCmd=mCmd3;
        }else if(mAppsEntity.getType()==4){
            mData.add(new DeviceControlDto(R.mipmap.button_icon_r,R.mipmap.button_icon_r));
            mData.add(new DeviceControlDto(R.mipmap.button_icon_s,R.mipmap.button_icon_s));
            mData.add(new DeviceControlDto(R.mipmap.button_icon_t,R.mipmap.button_icon_t));
            mCmd=mCmd4;
        }
        mAdapter.notifyDataSetChanged();
        initListener();

        // Split the hex string into two-character pieces, so with two hex digits per byte
        // mCmdHex[i] is the text form of mCmd[i] used by the network path; a 10-byte array gives a
        // 20-character string and 10 pieces.
        String hex=DataUtil.bytes2HexString(mCmd);
        mCmdHex=new String[hex.length()/2];
        for(int i=0;i<mCmdHex.length;i++){
            mCmdHex[i]=hex.substring(i*2,i*2+2);
        }

        // Status "1" marks the device as reachable over the network, so the controls panel shows
        // even without a BLE link.
        if(mBluetoothLeService.isConnected(mAppsEntity.getMac())|| CheckUtil.checkEqual("1",mAppsEntity.getStatus())){
            connectedView();
        }else{
            disconnectView();
        }

        // Without a BLE link, begin connecting; the result arrives later through the MsgDto event
        // handler.
        if(!mBluetoothLeService.isConnected(mAppsEntity.getMac())){
            mIvBluetooth.setImageResource(R.mipmap.equipment_bluetooth_n);
            mBtnDisconnect.setVisibility(View.INVISIBLE);
            connectBleOperate();
        }else{
            mIvBluetooth.setImageResource(R.mipmap.equipment_bluetooth_s);
            mBtnDisconnect.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts a BLE connection attempt and shows the connecting panel only when status is not "1",
     * since with status "1" connectedView has already shown the controls.
     */
    private void connectBleOperate(){
        mBluetoothLeService.connect(mAppsEntity.getMac());
        if(CheckUtil.checkEqual("1",mAppsEntity.getStatus())){
            mLlConnecting.setVisibility(View.GONE);
        }else{
            mLlConnecting.setVisibility(View.VISIBLE);
        }
        mLlNotConnect.setVisibility(View.GONE);
    }

    private String[] mCmdHex;//命令的hex值

    /**
     * Position whose network touch-down is in flight or awaiting its touch-up; -1 when none, and
     * reset to -1 by the touch-up handler.
     */
    private int mCurrentWifiTouchPosition=-1;//当前wifi按下的位置
    /**
     * Set on release to end the BLE repeat loop in MSG_SEND_CMD.
     */
    private boolean mStopSend;
    private final int MSG_SEND_CMD=1002;
    private final int MSG_TOUCH_UP_SEND_CMD=1003;
    /**
     * Time the last network request answered, or -1 while the touch-down request is still pending.
     */
    private long mDownTime;
    private void initListener() {
        mAdapter.setTouchListener(new DeviceControlAdapter.OnTouchListener() {
            @Override
            public void onTouch(final int position, MotionEvent event, ImageView imageView) {
                //按下
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    LogUtil.e("手指按下");
                    DeviceControlDto dto= mData.get(position);
                    imageView.setImageResource(dto.imgResselect);

                    // Positions past the end of the command array send nothing, which keeps the
                    // index into mCmd and mCmdHex in range.
                    if(position<mCmd.length){
                        //如果通过蓝牙是连接状态
                        if(mBluetoothLeService.isConnected(mAppsEntity.getMac())){
                            mStopSend=false;
                            Message message= Message.obtain();
                            message.what=MSG_SEND_CMD;
                            message.arg1=position;
                            // Dropping queued sends first keeps only one repeat loop running when
                            // presses overlap.
                            mHandler.removeMessages(MSG_SEND_CMD);
                            mHandler.sendMessage(message);
                        }else{
                            //发送
                            if(CheckUtil.checkEqual("1",mAppsEntity.getStatus())){
                                // A new press while the previous one is unresolved cancels its
                                // scheduled touch-up and sends no new touch-down; the stored
                                // position stays the earlier one, so this release schedules the
                                // touch-up for that earlier button.
                                if (mCurrentWifiTouchPosition != -1) {//正在发送按下命令
                                    LogUtil.e("按太快，返回");
                                    mHandler.removeMessages(MSG_TOUCH_UP_SEND_CMD);
                                }else{
                                    // -1 tells the release branch the request has not answered
                                    // yet; sendCmdRequest's callback overwrites it.
                                    mDownTime=-1;
                                    mCurrentWifiTouchPosition = position;
                                    sendCmdRequest(mAppsEntity.getWfMac(),mCmdHex[position]);
                                }
                            }
                        }
                    }
                    //抬起
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    LogUtil.e("手指抬起");
                    DeviceControlDto dto= mData.get(position);
                    imageView.setImageResource(dto.imgRes);
                    if(mBluetoothLeService.isConnected(mAppsEntity.getMac())){
                        mHandler.removeMessages(MSG_SEND_CMD);
                        mStopSend=true;
                    }else{
                        // The BLE link dropped during the press, so its repeat is stopped here.
                        mHandler.removeMessages(MSG_SEND_CMD);
                        mStopSend=true;
                        //从按下发出命令到现在/至少要有300ms
                        if (CheckUtil.checkEqual("1", mAppsEntity.getStatus())) {
                            // The touch-down request has not returned yet. Its callback, success
                            // or failure, sends the touch-up after TIME_DELAY.
                            if (mDownTime == -1) {
                                //还没发出命令，监听命令发出成功后再发
                                LogUtil.e("按下的命令还没有发出去");
                                mNeedSendTouchUpCmd = true;
                                return;
                            }
                            // Example: released 120 ms after the answer, time is 120, so the
                            // touch-up is posted 180 ms later; released after 400 ms, it is posted
                            // at once.
                            long time = System.currentTimeMillis() - mDownTime;
                            if (time < TIME_DELAY) {
                                LogUtil.e("低于300ms");
                                mHandler.removeMessages(MSG_TOUCH_UP_SEND_CMD);
                                mHandler.sendEmptyMessageDelayed(MSG_TOUCH_UP_SEND_CMD, TIME_DELAY - time);
                            } else {
                                mHandler.sendEmptyMessage(MSG_TOUCH_UP_SEND_CMD);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Set when the finger lifted before the touch-down request answered; the request's callback
     * then posts the touch-up.
     */
    private boolean mNeedSendTouchUpCmd;
    /**
     * Sends one command through Api.DEVICE_API.setControl; the asynchronous answer stamps
     * mDownTime and posts any touch-up that was waiting for it. "03" and "08" are the touch-up
     * commands from MSG_TOUCH_UP_SEND_CMD: before they are sent, the success flag is cleared and
     * the command remembered, and on failure MSG_RE_SEND_CMD is posted so the handler can retry.
     */
    private void sendCmdRequest(final String mac,final String cmd){
        if (CheckUtil.checkEqual("03", cmd)||CheckUtil.checkEqual("08", cmd)) {//状态命令
            mSendTouchUpSuccess = false;
            mTouchUpCmd = cmd;
            // A fresh touch-up replaces any retry already queued for the previous one.
            mHandler.removeMessages(MSG_RE_SEND_CMD);
        }
        Api.DEVICE_API.setControl(mac,cmd).enqueue(new CallBack<EmptyDto>() {
            @Override
            public void success(EmptyDto response) {
                mDownTime=System.currentTimeMillis();
                if (mNeedSendTouchUpCmd) {//抬起
                    mNeedSendTouchUpCmd = false;
                    mHandler.removeMessages(MSG_TOUCH_UP_SEND_CMD);
                    // Delaying by the full TIME_DELAY keeps the touch-up at least that long after
                    // the touch-down answered.
                    mHandler.sendEmptyMessageDelayed(MSG_TOUCH_UP_SEND_CMD, TIME_DELAY);
                }



                //发送成功
                if (CheckUtil.checkEqual("03", cmd)||CheckUtil.checkEqual("08", cmd)) {//状态命令
                    mSendTouchUpSuccess = true;
                }
            }

            @Override
            public void fail(String code, String errorMsg) {
                showErrorMsg(code, errorMsg);

                // Failure also stamps the time, so a later release is not held waiting on -1, and
                // a release already made sends its touch-up as on success.
                mDownTime=System.currentTimeMillis();
                if (mNeedSendTouchUpCmd) {//抬起
                    mNeedSendTouchUpCmd = false;
                    mHandler.removeMessages(MSG_TOUCH_UP_SEND_CMD);
                    mHandler.sendEmptyMessageDelayed(MSG_TOUCH_UP_SEND_CMD, TIME_DELAY);
                }

                if (CheckUtil.checkEqual("03", cmd)||CheckUtil.checkEqual("08", cmd)) {//状态命令
                    mSendTouchUpSuccess = false;
                    mTouchUpCmd = cmd;
                    // Posted at once; the handler retries at most twice per chain.
                    mHandler.sendEmptyMessage(MSG_RE_SEND_CMD);
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Integer event) {
        if(event == MainActivity.MSG_STOP_SCAN){
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MsgDto event) {
        if(CheckUtil.checkEqual(mAppsEntity.getMac(),event.mac)){
            if(event.status==MainActivity.MSG_BLE_CONNECTED){//连接成功
                connectedView();
                mBtnDisconnect.setVisibility(View.VISIBLE);
            }else if(event.status==MainActivity.MSG_BLE_DISCONNECTED){
                mIvBluetooth.setImageResource(R.mipmap.equipment_bluetooth_n);
                mBtnDisconnect.setVisibility(View.INVISIBLE);
                if(!CheckUtil.checkEqual("1",mAppsEntity.getStatus())) {
                   disconnectView();
                }
            }
        }
    }

    /**
     * Shows the controls panel with a lit Bluetooth icon; the Wi-Fi icon follows whether status is
     * "1".
     */
    private void connectedView() {
        mLlNotConnect.setVisibility(View.GONE);
        mLlConnecting.setVisibility(View.GONE);
        mLlConnected.setVisibility(View.VISIBLE);
        mIvBluetooth.setImageResource(R.mipmap.equipment_bluetooth_s);
        if (CheckUtil.checkEqual("1", mAppsEntity.getStatus())) {
            mIvWifi.setImageResource(R.mipmap.equipment_wifi_s);
        } else {
            mIvWifi.setImageResource(R.mipmap.equipment_wifi_n);
        }
    }

    /**
     * Shows the not-connected panel holding the reconnect button, with both icons off.
     */
    private void disconnectView() {
        mLlNotConnect.setVisibility(View.VISIBLE);
        mLlConnecting.setVisibility(View.GONE);
        mLlConnected.setVisibility(View.GONE);
        mIvBluetooth.setImageResource(R.mipmap.equipment_bluetooth_n);
        mIvWifi.setImageResource(R.mipmap.equipment_wifi_n);
    }

    @OnClick({R.id.btn_disconnect, R.id.btn_reconnect})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_disconnect://断开连接
                mBluetoothLeService.disconnect(mAppsEntity.getMac());
                mIvBluetooth.setImageResource(R.mipmap.equipment_bluetooth_n);
                // With status "1" the controls stay, since commands can still go over the network.
                if(!CheckUtil.checkEqual("1",mAppsEntity.getStatus())) {
                    disconnectView();
                }
                break;
            case R.id.btn_reconnect://连接
                connectBleOperate();
                break;
        }
    }

    /**************************发送触摸抬起情况*********************************/
    private String mTouchUpCmd="03";// 触控抬起是发送的命令
    private static final int MSG_RE_SEND_CMD = 301;//触控抬起重新发送命令
    /**
     * Retries made for the current touch-up; it returns to 0 only when MSG_RE_SEND_CMD reaches its
     * else branch.
     */
    private int mReSendCount;

    /**
     * Bound to the looper of the thread that constructs the activity; all BLE sends, repeats,
     * delayed touch-ups and retries go through it, and returning false lets the Handler's own
     * handleMessage run too.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                //触控抬起发送命令，失败重新发送
                case MSG_RE_SEND_CMD:
                    // Example: a failed "03" arrives with count 0, so it is resent and count
                    // becomes 1; a second failure leads to a resend and count 2; a third failure
                    // posts again and the else branch resets the count without sending.
                    if (!mSendTouchUpSuccess && mReSendCount < 2) {//重新发送
                        sendCmdRequest(mAppsEntity.getWfMac(), mTouchUpCmd);
                        mReSendCount++;
                    } else {
                        mReSendCount = 0;
                    }

                    break;
                //蓝牙模式--发送命令
                case MSG_SEND_CMD:
                    String mac=mAppsEntity.getMac();
                    // CmdUtil.generateCmd builds the BLE payload from this position's key byte.
                    mBluetoothLeService.sendCmd(mac, CmdUtil.generateCmd(mCmd[msg.arg1]));
                    mHandler.removeMessages(MSG_SEND_CMD);
                    if(msg.arg1<4&&!mStopSend){//前四个位置就会轮询发，直到抬起之前
                        Message message= Message.obtain();
                        message.what=MSG_SEND_CMD;
                        message.arg1=msg.arg1;
                        // 50 ms between repeats, so holding one of the first four buttons sends
                        // about 20 commands a second.
                        mHandler.sendMessageDelayed(message,50);
                    }
                    break;
                //wifi触控抬起，
                case MSG_TOUCH_UP_SEND_CMD:

                    // Only positions 0–1 (touch-up "03") and 2–3 (touch-up "08") send a touch-up;
                    // for type 2, positions 2–3 hold YJDK/YJSH, so nothing is sent there.
                    if (mCurrentWifiTouchPosition == 0 || mCurrentWifiTouchPosition == 1) {
                        sendCmdRequest(mAppsEntity.getWfMac(), "03");
                    } else if (mCurrentWifiTouchPosition == 2 || mCurrentWifiTouchPosition == 3) {
                        if (mAppsEntity!=null&&mAppsEntity.getType() != 2 ) {
                            sendCmdRequest(mAppsEntity.getWfMac(),"08");
                        }
                    }


                    // Clearing the position lets the next press send its own touch-down.
                    mCurrentWifiTouchPosition=-1;
                    break;
            }
            return false;
        }
    });

    @Override
    public void onDestroy() {
        // Removing every queued message stops repeats, touch-ups and retries from running after
        // the activity is gone.
        mHandler.removeMessages(MSG_SEND_CMD);
        mHandler.removeMessages(MSG_TOUCH_UP_SEND_CMD);
        mHandler.removeMessages(MSG_RE_SEND_CMD);
        // When no BLE link exists, the service's GATT is disconnected and cleared, so a connection
        // attempt still pending is abandoned.
        if(!mBluetoothLeService.isConnected(mAppsEntity.getMac())) {
            if (mBluetoothLeService.mBluetoothGatt != null) {
                mBluetoothLeService.mBluetoothGatt.disconnect();
                mBluetoothLeService.mBluetoothGatt = null;
            }
        }
        super.onDestroy();
    }
}
