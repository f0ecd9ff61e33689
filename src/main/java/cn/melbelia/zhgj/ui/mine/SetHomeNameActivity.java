/*
 * Edits one household field: the home name when type is 1 (the default) or the home location when
 * type is 2, pre-filled from the "name" or "address" extra. On save the trimmed text is checked
 * for emptiness and sent to the device API. On success it is broadcast as a HomeInfoDto on
 * EventBus and returned to the caller as the activity result. Any other type value leaves the
 * title and text unset and makes the save button do nothing.
 */
package cn.melbelia.zhgj.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melbelia.zhgj.R;
import cn.melbelia.zhgj.api.Api;
import cn.melbelia.zhgj.dto.HomeInfoDto;

import com.library.activity.BaseActivity;
import com.library.dto.EmptyDto;
import com.library.http.CallBack;
import com.library.utils.CheckUtil;
import com.library.widget.ClearEditText;

import org.greenrobot.eventbus.EventBus;

public class SetHomeNameActivity extends BaseActivity {

    @BindView(R.id.et)
    ClearEditText mEt;
    @BindView(R.id.btn)
    Button mBtn;
    private String mName;
    private String mAddress;
    /**
     * Defaults to 1 so that a missing "type" extra edits the name.
     */
    private int mType = 1;

    @Override
    protected void onGetBundle(Bundle bundle) {
        mName = bundle.getString("name");
        mAddress = bundle.getString("address");
        mType = bundle.getInt("type", 1);
    }

    @Override
    protected boolean isSetStatusBarDarkMode() {
        return true;
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_set_home_name;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        if (mType == 1) {
            setTitle(R.string.home_name);
            mEt.setText(mName);
            mEt.setHint(R.string.home_name);
        } else if (mType == 2) {
            setTitle(R.string.home_location);
            mEt.setText(mAddress);
            mEt.setHint(R.string.home_location);
        }
        // Puts the cursor after the pre-filled text so typing appends to the existing value.
        mEt.setSelection(mEt.getText().toString().length());
    }

    @OnClick({R.id.btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn:
                final String text = mEt.getText().toString().trim();
                // Input made only of whitespace trims to empty and gets the type-specific prompt
                // instead of a request.
                if (CheckUtil.isNull(text)) {
                    if (mType == 1) {
                        showToast(getString(R.string.please_input_home_name));
                    } else if (mType == 2) {
                        showToast(getString(R.string.please_input_home_location));
                    }
                } else {
                    if (mType == 1) {
                        setNameRequest(text);
                    } else if (mType == 2) {
                        setAddressRequest(text);
                    }
                }
                break;
        }
    }

    private void setNameRequest(final String text) {
        showLoading();
        Api.DEVICE_API.setHomeName(text).enqueue(new CallBack<EmptyDto>() {
            @Override
            public void success(EmptyDto response) {
                dismissLoading();
                showToast(getString(R.string.save_success));
                // The posted HomeInfoDto carries only the home name, so subscribers receive just
                // the field that changed.
                HomeInfoDto homeInfoDto = new HomeInfoDto();
                homeInfoDto.setHomeName(text);
                EventBus.getDefault().post(homeInfoDto);
                Intent intent = new Intent();
                intent.putExtra("name", text);
                finishResult(intent);
            }

            @Override
            public void fail(String code, String errorMsg) {
                dismissLoading();
                // On failure the screen stays open with the text kept, so the user can retry.
                showErrorMsg(code, errorMsg);
            }
        });
    }

    private void setAddressRequest(final String text) {
        showLoading();
        Api.DEVICE_API.setHomeAddress(text).enqueue(new CallBack<EmptyDto>() {
            @Override
            public void success(EmptyDto response) {
                dismissLoading();
                showToast(getString(R.string.save_success));
                HomeInfoDto homeInfoDto = new HomeInfoDto();
                homeInfoDto.setHomeAddress(text);
                EventBus.getDefault().post(homeInfoDto);
                Intent intent = new Intent();
                // The result uses the "name" key here as well, so a caller reads the new address
                // under "name".
                intent.putExtra("name", text);
                finishResult(intent);
            }

            @Override
            public void fail(String code, String errorMsg) {
                dismissLoading();
                showErrorMsg(code, errorMsg);
            }
        });
    }
}
