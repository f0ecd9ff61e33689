/*
 * Shows a two-pane device category picker: a left list of top-level categories loaded from the
 * server, a right list of the selected category's groups, and the selected category's image. Both
 * adapters work on the same mLeftData and mData list objects, and every change fills or clears
 * those lists in place and then calls notifyDataSetChanged. On load the first category is
 * selected; a left click swaps in that category's groups, and the keyboard's search action narrows
 * the right list to an item whose name matches exactly. An OK result for RC_ADD_DEVICE closes this
 * screen through finishResult.
 */
package cn.melbelia.zhgj.ui.device;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.melbelia.zhgj.R;
import cn.melbelia.zhgj.api.Api;
import cn.melbelia.zhgj.dto.DeviceClassifyDto2;
import cn.melbelia.zhgj.ui.device.adapter.DeviceClassifyList2Adapter;
import cn.melbelia.zhgj.ui.device.adapter.LeftAdapter2;

import com.library.activity.BaseActivity;
import com.library.adapter.recyclerview.OnItemListener;
import com.library.http.CallBack;
import com.library.http.JsonUtil;
import com.library.utils.glide.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class DeviceClassifyList2Activity extends BaseActivity {

    /**
     * Request code checked in onActivityResult; only a RESULT_OK carrying this code makes the
     * screen finish.
     */
    public static final int RC_ADD_DEVICE = 1003;

    @BindView(R.id.rv_left)
    RecyclerView mRvLeft;
    @BindView(R.id.rv_right)
    RecyclerView mRvRight;
    @BindView(R.id.iv_img)
    ImageView mIvImg;
    @BindView(R.id.et_content)
    EditText et_content;

    /**
     * Groups shown in the right list: the types of the selected left category, or a single trimmed
     * group after a search hit.
     */
    private List<DeviceClassifyDto2.TypesBeanX> mData;
    /**
     * Categories shown in the left list; the entry whose check flag is true is the selected one,
     * and the click handler keeps it to at most one.
     */
    private List<DeviceClassifyDto2> mLeftData;
    private DeviceClassifyList2Adapter mAdapter;
    private LeftAdapter2 mLeftAdapter;

    @Override
    protected boolean isSetStatusBarDarkMode() {
        return true;
    }

    @Override
    protected void onGetBundle(Bundle arguments) {

    }

    @Override
    protected int getViewId() {
        return R.layout.activity_device_classify_2_list;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle(getString(R.string.add_device));
        mData = new ArrayList<>();
        mLeftData = new ArrayList<>();
        // The right adapter gets mLeftData as well as mData, and both lists are filled in place
        // later, so reassigning either field would leave the adapters on the old lists.
        mAdapter = new DeviceClassifyList2Adapter(this, mData, mLeftData);

        mLeftAdapter = new LeftAdapter2(mLeftData);
        mRvLeft.setLayoutManager(new LinearLayoutManager(mContext));
        mRvLeft.setAdapter(mLeftAdapter);

        LinearLayoutManager layoutmanager = new LinearLayoutManager(mContext);
        layoutmanager.setOrientation(LinearLayoutManager.VERTICAL);      //设置为垂直布局，这也是默认的
        mRvRight.setLayoutManager(layoutmanager);
        mRvRight.setAdapter(mAdapter);
        // initListener attaches listeners to both adapters, so it has to run after they are
        // created.
        initListener();
        // The request is asynchronous; both lists stay empty until its success callback runs.
        getDeviceClassifyRequest();

        et_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled, and the listener returns false in every case,
                // so the system's default handling for the action still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String searchContent = et_content.getText().toString().trim();
                    // Because of the trim, whitespace-only input counts as empty; it only shows a
                    // toast and leaves the keyboard open.
                    if (TextUtils.isEmpty(searchContent)) {
                        showToast("请输入设备名称");
                    } else {

                        if (mLeftData != null && mLeftData.size() > 0) {
                            for (int i = 0; i < mLeftData.size(); i++) {

                                // The search walks category, then group, then item, and compares
                                // each item name to the input with case-sensitive equals, so
                                // "Lamp" matches an item named "Lamp" but not "lamp" or "Lamp 2".
                                List<DeviceClassifyDto2.TypesBeanX> types = mLeftData.get(i).getTypes();
                                if (types != null && types.size() > 0) {

                                    for (int k = 0; k < types.size(); k++) {

                                        DeviceClassifyDto2.TypesBeanX typesBeanXTemp = types.get(k);
                                        List<DeviceClassifyDto2.TypesBeanX.TypesBean> types1 = types.get(k).getTypes();

                                        for (int j = 0; j < types1.size(); j++) {

                                            DeviceClassifyDto2.TypesBeanX.TypesBean typesBeans = types1.get(j);
                                            String name = types1.get(j).getName();

                                            // The loops keep going after a match, so when several
                                            // items share the name each match rewrites mData and
                                            // the selection, and the last one in list order is
                                            // what stays shown.
                                            if (name.equals(searchContent)) {

                                                // On a match, the view gets a copy of the owning
                                                // group cut down to the matching item. mLeftData
                                                // keeps every item for later clicks and searches.
                                                for (DeviceClassifyDto2 dataBeanTemp : mLeftData) {
                                                    dataBeanTemp.setCheck(false);
                                                }
                                                // setTypes below is called on the object returned by
                                                // JsonUtil.fromObject, not on the group still
                                                // referenced from mLeftData.
                                                typesBeanXTemp = JsonUtil.fromObject(typesBeanXTemp, DeviceClassifyDto2.TypesBeanX.class);
                                                types1 = new ArrayList<>();
                                                types1.add(typesBeans);
                                                typesBeanXTemp.setTypes(types1);
                                                types = new ArrayList<>();
                                                types.add(typesBeanXTemp);
                                                mData.clear();
                                                mData.addAll(types);
                                                mLeftAdapter.notifyDataSetChanged();
                                                mAdapter.notifyDataSetChanged();
                                                mLeftData.get(i).setCheck(true);
                                                // The image shown is that of the category holding
                                                // the matched item, the same one marked as checked.
                                                GlideUtil.loadPicture(mLeftData.get(i).getImage(), mIvImg);
                                            }

                                        }
                                    }
                                }
                            }
                        }


                        // 隐藏键盘
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        boolean isOpen = imm.isActive();//isOpen若返回true，则表示输入法打开
                        if (isOpen) {
                            imm.hideSoftInputFromWindow(et_content.getWindowToken(), 0);
                        }

                    }
                }
                return false;
            }
        });
    }

    /**
     * Loads the categories. On success it replaces mLeftData, appends the first category's groups
     * to mData, marks that category checked and shows its image. On failure it only hides the
     * loading view and shows the error, leaving both lists as they were.
     */
    private void getDeviceClassifyRequest() {
        showLoading();
        Api.DEVICE_API.getTypes().enqueue(new CallBack<List<DeviceClassifyDto2>>() {
            @Override
            public void success(List<DeviceClassifyDto2> response) {
                dismissLoading();

                // Clearing first makes a response replace earlier entries; a null response leaves
                // the left list empty.
                mLeftData.clear();
                if (response != null) {
                    mLeftData.addAll(response);
                    if (response.size() > 0) {
                        // When the first category has null types, its row is still listed, but
                        // nothing is marked checked and no image loads.
                        if (response.get(0).getTypes() != null) {
                            mData.addAll(response.get(0).getTypes());
                            mLeftData.get(0).setCheck(true);
                            GlideUtil.loadPicture(mLeftData.get(0).getImage(), mIvImg);
                        }

                    }
                }
                // Both adapters are notified even for a null or empty response, so the cleared
                // state is redrawn.
                mLeftAdapter.notifyDataSetChanged();
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void fail(String code, String errorMsg) {
                dismissLoading();
                showErrorMsg(code, errorMsg);
            }
        });
    }

    private void initListener() {
        // Clicks on right-list items are accepted but do nothing here.
        mAdapter.setOnItemClickListener(new OnItemListener() {
            @Override
            public void onItem(View view, int position) {

            }
        });

        // A left click reloads mData from the clicked category, which also undoes any search
        // trimming. It then clears every check flag and sets only the clicked one, so exactly one
        // category is selected afterwards.
        mLeftAdapter.setOnItemClickListener(new OnItemListener() {
            @Override
            public void onItem(View view, int position) {
                mData.clear();
                // A category can come without types, as the response handler allows.
                if (mLeftData.get(position).getTypes() != null) {
                    mData.addAll(mLeftData.get(position).getTypes());
                }
                mAdapter.notifyDataSetChanged();
                for (DeviceClassifyDto2 classifyBean : mLeftData) {
                    classifyBean.setCheck(false);
                }
                mLeftData.get(position).setCheck(true);
                GlideUtil.loadPicture(mLeftData.get(position).getImage(), mIvImg);
                mLeftAdapter.notifyDataSetChanged();
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, and request codes other than RC_ADD_DEVICE, are ignored
        // after the call to super.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RC_ADD_DEVICE:
                    finishResult();
                    break;
            }
        }
    }

}
