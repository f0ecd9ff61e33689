/*
 * Lets the user change the password by entering the old one and the new one. A tap on the button
 * checks both fields, sends them with updatePass, and closes the screen once the server accepts.
 */
package cn.melbelia.zhgj.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melbelia.zhgj.R;
import cn.melbelia.zhgj.api.Api;

import com.library.activity.BaseActivity;
import com.library.dto.EmptyDto;
import com.library.http.CallBack;
import com.library.utils.CheckUtil;

/**
 * 用户 - 修改密码
 */
public class ChangePwdByOldActivity extends BaseActivity {


    @BindView(R.id.et_pwd_old)
    EditText mEtPwdOld;
    @BindView(R.id.et_pwd_new)
    EditText mEtPwdNew;


    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    @Override
    protected boolean isSetStatusBarDarkMode() {
        return true;
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_change_pwd_by_old;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle(R.string.change_password);
    }


    @OnClick({R.id.btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn:
                // Both values are trimmed, so leading and trailing spaces are never part of what
                // is sent.
                String pwd1 = mEtPwdOld.getText().toString().trim();
                String pwd2 = mEtPwdNew.getText().toString().trim();

                if (CheckUtil.isNull(pwd1)) {
                    showToast(R.string.please_input_old_password);
                    return;
                }
                if (CheckUtil.isNull(pwd2)) {
                    showToast(R.string.please_input_new_password);
                    return;
                }else if(pwd2.length()<6||pwd2.length()>16){
                    showToast(getString(R.string.pwd_length_tip));
                    return;
                }

               updatePwdRequest(pwd1,pwd2);
                break;
        }
    }

    /**
     * Sends the old password first and the new one second. On success the screen shows a toast and
     * finishes. On failure it stays open and shows the server's code and message.
     */
    private void updatePwdRequest(String pwd1, String pwd2) {
        showLoading();
        Api.AUTH_API.updatePass(pwd1,pwd2).enqueue(new CallBack<EmptyDto>() {
            @Override
            public void success(EmptyDto response) {
                dismissLoading();
                showToast(R.string.reset_password_success);
                finish();
            }

            @Override
            public void fail(String code, String errorMsg) {
                dismissLoading();
                showErrorMsg(code,errorMsg);
            }
        });
    }


}
