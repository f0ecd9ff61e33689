/*
 * Shows the home's name and address from the start bundle and lets the user change them. The name
 * is edited in SetHomeNameActivity. So is the address when Http.user_la is not "cn" or when no
 * city list is cached, and the result comes back through onActivityResult by request code.
 * Otherwise the address is picked in an AreaDialog built from mAreas, which getCityRequest fills
 * at start. The chosen pair is saved by setAddressRequest, which also posts the new address on
 * EventBus.
 */
package cn.melbelia.zhgj.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melbelia.zhgj.R;
import cn.melbelia.zhgj.api.Api;
import cn.melbelia.zhgj.dto.AreaDto;
import cn.melbelia.zhgj.dto.HomeInfoDto;
import cn.melbelia.zhgj.widget.AreaDialog;

import com.library.activity.BaseActivity;
import com.library.dto.EmptyDto;
import com.library.http.CallBack;
import com.library.http.Http;
import com.library.utils.CheckUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 家庭管理
 */

public class HomeManagerActivity extends BaseActivity {
    /**
     * Request codes that tell onActivityResult which label the returned value belongs to.
     */
    private static final int RC_SET_NAME = 1002;
    private static final int RC_SET_ADDRESS = 1003;
    @BindView(R.id.tv_home_name)
    TextView mTvHomeName;
    @BindView(R.id.tv_home_location)
    TextView mTvHomeLocation;

    private String mName, mAddress;
    /**
     * Maps each city name to its sub-areas. LinkedHashMap keeps the server's order, so the
     * dialog's first column follows the response and data1.get(0) is the first city returned.
     */
    private Map<String, List<AreaDto.AreasEntity>> mAreas = new LinkedHashMap<>();
    /**
     * Created on the first dialog tap and reused afterwards, so its listener is set only once.
     */
    private AreaDialog mAreaDialog = null;

    @Override
    protected boolean isSetStatusBarDarkMode() {
        return true;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        // A missing key gives null here, and the labels set from these values in init then show
        // nothing.
        mName = bundle.getString("name");
        mAddress = bundle.getString("address");
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_home_manager;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle(getString(R.string.home_manager));
        mTvHomeName.setText(mName);
        mTvHomeLocation.setText(mAddress);

        getCityRequest();
    }


    private void getCityRequest() {
        // A failure is ignored, so mAreas stays empty and the address tap falls back to text
        // entry. A later success replaces the whole map.
        Api.AUTH_API.getCitys().enqueue(new CallBack<List<AreaDto>>() {
            @Override
            public void success(List<AreaDto> response) {
                mAreas.clear();
                if (response != null) {
                    for (AreaDto areaDto : response) {
                        mAreas.put(areaDto.getName(), areaDto.getAreas());
                    }
                }
            }

            @Override
            public void fail(String code, String errorMsg) {

            }
        });
    }

    @OnClick({R.id.ll_home_location, R.id.ll_home_name})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_home_location:
                // When user_la is anything other than "cn", the address is typed in
                // SetHomeNameActivity with type 2 instead of being picked from the dialog.
                if (!CheckUtil.checkEqual("cn", Http.user_la)) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type",2);
                    bundle.putString("address",mTvHomeLocation.getText().toString());
                    startForResult(bundle, RC_SET_ADDRESS, SetHomeNameActivity.class);
                    return;
                }
                // Uses the same fallback while the city list has not arrived or came back empty,
                // because the dialog below needs at least one city.
                if (mAreas == null || mAreas.size() == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type",2);
                    bundle.putString("address",mTvHomeLocation.getText().toString());
                    startForResult(bundle, RC_SET_ADDRESS, SetHomeNameActivity.class);
                    return;
                }

                if (mAreaDialog == null) {
                    mAreaDialog = new AreaDialog();
                    mAreaDialog.setListener(new AreaDialog.OnClickCallbackListener() {
                        @Override
                        public void onClickCallback(int value1Position, int value2Position, String value1, String value2) {
                            // The two chosen names are joined without a separator and saved at
                            // once; for example, "A" and "B" give "AB".
                            setAddressRequest(value1+value2);

                        }
                    });
                }

                // The first column lists every city name. The second column is filled from the
                // sub-areas of the first city.
                List<String> data1 = new ArrayList<>(mAreas.keySet());
                List<String> data2 = new ArrayList<>();
                mAreaDialog.setAreas(mAreas);
                mAreaDialog.setData1(data1);
                for (AreaDto.AreasEntity areasEntity : mAreas.get(data1.get(0))) {
                    data2.add(areasEntity.getName());
                }
                mAreaDialog.setData2(data2);
                // The columns are reset on every tap, so each opening reflects the current mAreas.
                mAreaDialog.show(getFragmentManager(), "area_dialog");
                break;
            case R.id.ll_home_name:

                Bundle bundle = new Bundle();
                bundle.putString("name",mTvHomeName.getText().toString());
                bundle.putInt("type",1);
                startForResult(bundle,RC_SET_NAME,SetHomeNameActivity.class);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored. Both request codes read the value under the "name" extra,
        // including the address.
        if (resultCode == RESULT_OK) {
            String name ;
            switch (requestCode) {
                case RC_SET_ADDRESS:
                    name = data.getStringExtra("name");
                    mTvHomeLocation.setText(name);
                    break;
                case RC_SET_NAME:
                    name = data.getStringExtra("name");
                    mTvHomeName.setText(name);
                    break;
            }
        }
    }


    /**
     * The label changes only after the server accepts. A HomeInfoDto holding just the address is
     * then posted on EventBus. A failure leaves the old label in place.
     */
    private void setAddressRequest(final String text) {
        showLoading();
        Api.DEVICE_API.setHomeAddress(text).enqueue(new CallBack<EmptyDto>() {
            @Override
            public void success(EmptyDto response) {
                dismissLoading();
                showToast(getString(R.string.save_success));
                mTvHomeLocation.setText(text);
                HomeInfoDto homeInfoDto = new HomeInfoDto();
                homeInfoDto.setHomeAddress(text);
                EventBus.getDefault().post(homeInfoDto);
            }

            @Override
            public void fail(String code, String errorMsg) {
                dismissLoading();
                showErrorMsg(code,errorMsg);
            }
        });
    }

}
