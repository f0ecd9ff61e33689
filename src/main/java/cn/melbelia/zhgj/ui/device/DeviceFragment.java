/*
 * Shows the user's bound devices for the current home. Each time the fragment resumes, or a
 * HomeInfoDto event arrives with an address, it requests the device list, fills the header with
 * home name, address and weather, and switches between the list layout and the empty layout. The
 * rows in mData feed DeviceListBoundAdapter. A tap opens the device's detail screen, and a long
 * press offers unbinding, which on success disconnects and closes the device's Bluetooth link
 * through MainActivity's service and drops the row. After a list load succeeds, a banner request
 * runs until one answer succeeds.
 */
package cn.melbelia.zhgj.ui.device;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melbelia.zhgj.R;
import cn.melbelia.zhgj.api.Api;
import cn.melbelia.zhgj.dto.BannerDto;
import cn.melbelia.zhgj.dto.DeviceInfoDto;
import cn.melbelia.zhgj.dto.HomeInfoDto;
import cn.melbelia.zhgj.dto.MsgDto;
import cn.melbelia.zhgj.ui.MainActivity;
import cn.melbelia.zhgj.ui.device.adapter.DeviceListBoundAdapter;
import cn.melbelia.zhgj.ui.mine.HomeManagerActivity;

import com.library.activity.BaseFragment;
import com.library.adapter.recyclerview.OnItemListener;
import com.library.adapter.recyclerview.OnItemLongClickListener;
import com.library.dto.EmptyDto;
import com.library.http.CallBack;
import com.library.utils.Dp2PxUtil;
import com.library.utils.StatusBarUtil2;
import com.library.utils.glide.GlideUtil;
import com.library.widget.recyclerview.SpaceItemDecoration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设备
 */
public class DeviceFragment extends BaseFragment {

    @BindView(R.id.tv_left)
    TextView mTvLeft;
    @BindView(R.id.tv_date)
    TextView mTvDate;
    @BindView(R.id.tv_address)
    TextView mTvAddress;
    @BindView(R.id.iv_right)
    ImageView mIvRight;
    @BindView(R.id.iv_weather)
    ImageView mIvWeather;
    @BindView(R.id.tv_tem)
    TextView mTvTem;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.iv_black)
    ImageView mIvBlack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_blue)
    ImageView mIvBlue;
    /**
     * mLlNohave and mLlHave form a pair, as do mIvBlack and mIvBlue below: each list result shows
     * one member of each pair and hides the other.
     */
    @BindView(R.id.ll_nohave)
    LinearLayout mLlNohave;
    @BindView(R.id.ll_have)
    LinearLayout mLlHave;
    @BindView(R.id.ll_add)
    LinearLayout mLlAdd;
    /**
     * Rows shown by mAdapter. They are cleared and refilled on each successful list response, read
     * by position on tap and long press, and shrunk by element after an unbind.
     */
    private List<DeviceInfoDto.AppsEntity> mData;

    private DeviceListBoundAdapter mAdapter;
    /**
     * Request code for the add-device screen. onActivityResult only passes results on to the
     * superclass, and the list is fetched again through onResume.
     */
    private static final int RC_ADD_DEVICE = 1002;
    /**
     * Set only when a banner request succeeds. A failed banner request is therefore tried again on
     * the next list load, and no banner request is made after the first success.
     */
    private boolean mGetBanner;

    @Override
    protected int getViewId() {
        return R.layout.fragment_device;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Starts the status bar in dark mode with the same color that the empty-list case sets
        // later.
        StatusBarUtil2.setDarkMode(getActivity());
        StatusBarUtil2.setColor(getActivity(), 0xFF12100F, 0);
    }

    @Override
    protected void firstInit(Bundle savedInstanceState) {
        mData = new ArrayList<>();
        mAdapter = new DeviceListBoundAdapter(mData);
        mRv.setLayoutManager(new LinearLayoutManager(mContext));
        mRv.setAdapter(mAdapter);
        // Adds a gap of 10 dp between rows, converted to pixels for the current screen density.
        mRv.addItemDecoration(new SpaceItemDecoration(Dp2PxUtil.dip2px(mContext, 10)));

        // The date label is set once here from the device clock as year, month and day joined by
        // hyphens; nothing in this class updates it afterwards.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        mTvDate.setText(sdf.format(System.currentTimeMillis()));
        // Must come after the adapter is created, because initListener registers handlers on
        // mAdapter and would fail on a null adapter.
        initListener();
    }

    /**
     * Runs on the main thread when the home changes. A non-null name only updates the label, while
     * a non-null address also reloads the device list, whose response then overwrites both labels
     * again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HomeInfoDto event) {
        if (event.getHomeName() != null) {
            mTvLeft.setText(event.getHomeName());
        }
        if (event.getHomeAddress() != null) {
            mTvAddress.setText(event.getHomeAddress());
            getDeviceListRequest();
        }

    }

    /**
     * Loads the device list. A failed request only shows the error and leaves the current rows and
     * layouts as they were.
     */
    private void getDeviceListRequest() {
        Api.DEVICE_API.getMyChairInfos(2).enqueue(new CallBack<DeviceInfoDto>() {
            @Override
            public void success(DeviceInfoDto response) {
                if (response != null) {
                    mTvLeft.setText(response.getHomeName());
                    mTvAddress.setText(response.getHomeAddress());
                    mTvTem.setText(response.getWeather());
                    GlideUtil.loadPictureNoDefault(response.getWeatherImg(), mIvWeather);
                    // Rows are rebuilt from scratch: cleared first, then refilled only when the
                    // list has at least one entry, so a null or empty apps list ends in the empty
                    // layout with no rows.
                    mData.clear();
                    List<DeviceInfoDto.AppsEntity> apps = response.getApps();
                    if (response.getApps() != null && apps.size() > 0) {
                        // With devices, the status bar takes the list color; the else branch
                        // restores the color that init set.
                        StatusBarUtil2.setColor(getActivity(), 0xFF00DCA7, 0);
                        mLlHave.setVisibility(View.VISIBLE);
                        mLlNohave.setVisibility(View.GONE);
                        mIvBlue.setVisibility(View.VISIBLE);
                        mIvBlack.setVisibility(View.GONE);
                        mData.addAll(response.getApps());
                    } else {
                        StatusBarUtil2.setColor(getActivity(), 0xFF12100F, 0);
                        mLlHave.setVisibility(View.GONE);
                        mLlNohave.setVisibility(View.VISIBLE);
                        mIvBlue.setVisibility(View.GONE);
                        mIvBlack.setVisibility(View.VISIBLE);
                    }
                    // Needed in both branches after mData changes, or the RecyclerView keeps
                    // showing rows for the old contents.
                    mAdapter.notifyDataSetChanged();
                    getBannerRequest();
                } else {
                    // A null response shows the empty layout but keeps the old header text and the
                    // old contents of mData, and it still triggers the banner request.
                    mLlHave.setVisibility(View.GONE);
                    mLlNohave.setVisibility(View.VISIBLE);
                    mIvBlue.setVisibility(View.GONE);
                    mIvBlack.setVisibility(View.VISIBLE);
                    getBannerRequest();
                }
            }

            @Override
            public void fail(String code, String message) {
                showErrorMsg(code, message);
            }
        });
    }

    private void getBannerRequest() {
        if (!mGetBanner) {
            Api.AUTH_API.banner().enqueue(new CallBack<BannerDto>() {
                @Override
                public void success(BannerDto response) {
                    mGetBanner = true;

                }

                @Override
                public void fail(String code, String message) {

                }
            });
        }

    }

    private void initListener() {

        // A tap passes the tapped row's entity to DeviceDetailActivity under the key "data"
        // through putSerializable, so AppsEntity must stay Serializable for this call to compile.
        mAdapter.setOnItemClickListener(new OnItemListener() {
            @Override
            public void onItem(View v, int position) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", mData.get(position));
                startActivity(bundle, DeviceDetailActivity.class);
            }
        });
        // A long press shows a one-item menu; choosing that item (index 0) unbinds the row at the
        // position that was pressed.
        mAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View v, final int position) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
                String[] items = {getString(R.string.unbind)};
                dialogBuilder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                unbindRequest(position);
                                break;
                        }
                    }
                });
                dialogBuilder.show();
            }
        });
    }

    private void unbindRequest(final int position) {
        // Shows a loading indicator that both callbacks dismiss, then asks the server to unbind
        // the device by its id.
        showLoading();
        // Kept from the request on, since the list may be reloaded before the answer.
        final DeviceInfoDto.AppsEntity app = mData.get(position);
        Api.DEVICE_API.relieveChair(app.getId()).enqueue(new CallBack<EmptyDto>() {
            @Override
            public void success(EmptyDto response) {
                // On success the host must be MainActivity, because the device's Bluetooth link is
                // disconnected and then closed by its MAC through that activity's service before
                // the row is removed.
                dismissLoading();

                ((MainActivity) getActivity()).mBluetoothLeService.disconnect(app.getMac());
                ((MainActivity) getActivity()).mBluetoothLeService.close(app.getMac());

                // List.remove(Object) leaves mData unchanged when no equal element remains, for
                // example after a reload that no longer lists the device.
                mData.remove(app);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void fail(String code, String message) {
                dismissLoading();
                showErrorMsg(code, message);
            }
        });
    }


    /**
     * The top-right icon and the add row both open the device category list for a result. The home
     * name label opens home management, passing the name and address currently shown as strings.
     */
    @OnClick({R.id.iv_right, R.id.tv_left, R.id.ll_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_right:
                startForResult(null, RC_ADD_DEVICE, DeviceClassifyList2Activity.class);
                break;
            case R.id.ll_add:
                startForResult(null, RC_ADD_DEVICE, DeviceClassifyList2Activity.class);
                break;
            case R.id.tv_left:
                Bundle bundle = new Bundle();
                bundle.putString("name", mTvLeft.getText().toString());
                bundle.putString("address", mTvAddress.getText().toString());
                startActivity(bundle, HomeManagerActivity.class);
                break;
            default:
                break;

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MsgDto event) {
        // Redraws every row so that DeviceListBoundAdapter reads each device's Bluetooth
        // connection state and status again; the event's contents are not used.
        mAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Integer event) {
        if (event == MainActivity.MSG_CHANGE_LANGUAGE) {

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches the list again on every resume, including when the user comes back from the
        // screens this fragment opens.
        getDeviceListRequest();
    }
}
