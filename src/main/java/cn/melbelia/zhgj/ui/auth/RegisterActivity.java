/*
 * Serves four phone-and-code flows from one screen, chosen by the integer "type" extra read in
 * onGetBundle: 1 forget password, 2 change password, 4 bind a phone to a third-party login, and
 * any other value registration. init relabels the title, button and password hint for the mode.
 * onViewClicked validates the fields and sends the matching Api.AUTH_API request. Verification
 * codes come from getOldCode for types 1 and 2 and from sendCode otherwise. Each mode leaves
 * differently: registration saves the session and opens MainActivity, binding returns the LoginDto
 * to the caller, and password reset just finishes.
 */
package cn.melbelia.zhgj.ui.auth;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melbelia.zhgj.R;
import cn.melbelia.zhgj.api.Api;
import cn.melbelia.zhgj.dto.LoginDto;
import cn.melbelia.zhgj.ui.MainActivity;
import cn.melbelia.zhgj.widget.CountDownTextView;

import com.library.activity.BaseActivity;
import com.library.activity.WebViewLoadContentActivity;
import com.library.dto.EmptyDto;
import com.library.http.CallBack;
import com.library.http.Http;
import com.library.utils.CheckUtil;
import com.library.utils.HawkKey;
import com.orhanobut.hawk.Hawk;

public class RegisterActivity extends BaseActivity {


    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.tv_get_code)
    CountDownTextView mTvGetCode;
    @BindView(R.id.et_code)
    EditText mEtCode;
    @BindView(R.id.et_pwd)
    EditText mEtPwd;
    @BindView(R.id.ll_phone)
    LinearLayout mLlPhone;
    @BindView(R.id.btn)
    Button mBtn;
    @BindView(R.id.tv_agreement)
    TextView mTvAgreement;
    @BindView(R.id.cb)
    CheckBox mCb;
    @BindView(R.id.ll_agreement)
    LinearLayout mLlAgreement;
    @BindView(R.id.ll_root)
    LinearLayout mLlRoot;
    /**
     * Mode selector; Bundle.getInt yields 0 when "type" is absent, so a missing extra lands in the
     * registration branch.
     */
    private int mType;
    /**
     * Third-party account data, used only by bindPhoneRequest (type 4); the other modes ignore
     * these fields.
     */
    private String mAvatar;
    private String mNickname;
    private String mWhat;
    private String mOpenId;

    @Override
    protected void onGetBundle(Bundle bundle) {
        mType = bundle.getInt("type");
        mAvatar = bundle.getString("avatar");
        mNickname = bundle.getString("nickname");
        mWhat = bundle.getString("what");
        mOpenId = bundle.getString("open_id");
    }

    @Override
    protected boolean isSetStatusBarDarkMode() {
        return true;
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_register;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        // Types 1 and 2 differ only in title. The agreement row shows only for registration and is
        // made INVISIBLE, not GONE, so it still takes its space.
        if (mType == 1) {//忘记密码
            this.setTitle(getString(R.string.forget_password));
            mBtn.setText(R.string.reset_password);
            mLlAgreement.setVisibility(View.INVISIBLE);
            mEtPwd.setHint(R.string.set_new_password);
        } else if (mType == 2) {//修改密码
            this.setTitle(getString(R.string.change_password));
            mBtn.setText(R.string.reset_password);
            mLlAgreement.setVisibility(View.INVISIBLE);
            mEtPwd.setHint(R.string.set_new_password);
        } else if (mType == 4) {//三方登录绑定手机号
            this.setTitle(R.string.bind_phone);
            mBtn.setText(R.string.bind);
            mLlAgreement.setVisibility(View.INVISIBLE);
        } else {
            //注册
            this.setTitle(getString(R.string.register));
            mBtn.setText(R.string.register);
            mLlAgreement.setVisibility(View.VISIBLE);
            mEtPwd.setHint(R.string.set_pwd);
        }

    }


    @OnClick({R.id.tv_get_code, R.id.btn, R.id.tv_agreement})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_get_code:
                String phone = mEtPhone.getText().toString().trim();
                if (CheckUtil.isNull(phone)) {
                    showToast(R.string.please_input_phone_number);
                    return;
                }
                // The countdown starts before the request is sent and only the fail callbacks stop
                // it, so a successful send leaves it running.
                mTvGetCode.start();
                if (mType == 2 || mType == 1) {
                    getPwdCodeRequest(phone);
                } else {
                    getCodeRequest(phone);
                }
                break;
            case R.id.btn:
                // Reuses the phone variable declared in the previous case, since all switch cases
                // share one scope.
                phone = mEtPhone.getText().toString().trim();
                String code = mEtCode.getText().toString().trim();
                String pwd = mEtPwd.getText().toString().trim();
                if (CheckUtil.isNull(phone)) {
                    showToast(R.string.please_input_phone_number);
                    return;
                }
                if (CheckUtil.isNull(code)) {
                    showToast(R.string.please_input_valid_code);
                    return;
                }
                if (CheckUtil.isNull(pwd)) {
                    showToast(R.string.please_input_password);
                    return;
                }
                // Length is checked after trimming, with inclusive bounds: "12345" (5 characters)
                // is rejected, while 6 to 16 characters pass.
                if (pwd.length() < 6 || pwd.length() > 16) {
                    showToast(getString(R.string.pwd_length_tip));
                    return;
                }
                if (mType == 1) {//忘记密码
                    forgetPasswordRequest(phone, code, pwd);
                } else if (mType == 2) {//修改密码
                    forgetPasswordRequest(phone, code, pwd);
                } else if (mType == 4) {//三方登录绑定手机号
                    bindPhoneRequest(phone, code, pwd);
                } else {//注册
                    // The agreement check runs only for registration and after the field checks,
                    // so empty or bad fields are reported first.
                    if (!mCb.isChecked()) {
                        showToast(getString(R.string.please_read_and_agree));
                        return;
                    }
                    registerRequest(phone, code, pwd);
                }
                break;
            case R.id.tv_agreement:
                WebViewLoadContentActivity.start(mContext, getString(R.string.user_agreement), 0);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only REQUEST_CODE with RESULT_AGREE ticks the agreement box. Any other result
        // leaves it as it was.
        if (requestCode == WebViewLoadContentActivity.REQUEST_CODE
                && resultCode == WebViewLoadContentActivity.RESULT_AGREE) {
            mCb.setChecked(true);
        }
    }

    /**
     * 绑定手机号
     */
    private void bindPhoneRequest(String phone, String code, String pwd) {
        // Sends the stored third-party fields together with the entered code, phone and password.
        showLoading();
        Api.AUTH_API.bind3ByPhoneCode(mOpenId, mWhat, mAvatar, mNickname, code, phone, pwd).enqueue(new CallBack<LoginDto>() {
            @Override
            public void success(LoginDto response) {
                dismissLoading();
                // A null response dismisses the loading but neither finishes nor shows a message,
                // leaving the user on this screen.
                if (response != null) {
                    Intent intent = new Intent();
                    // The LoginDto goes back to the caller under the "data" extra; saveData is not
                    // called here, so persisting the session is left to the receiver.
                    intent.putExtra("data", response);
                    finishResult(intent);
                }
            }

            @Override
            public void fail(String code, String errorMsg) {
                dismissLoading();
                showErrorMsg(code, errorMsg);
            }
        });
    }

    /**
     * 修改密码获取验证码
     */
    private void getPwdCodeRequest(String phone_num) {
        Api.AUTH_API.getOldCode(phone_num).enqueue(new CallBack<EmptyDto>() {
            @Override
            public void success(EmptyDto response) {

            }

            @Override
            public void fail(String code, String errorMsg) {
                // Undoes the start() from onViewClicked so a failed send does not leave the
                // countdown running.
                mTvGetCode.stop();
                showErrorMsg(code, errorMsg);
            }
        });
    }

    /**
     * 重置密码===忘记密码
     */
    private void forgetPasswordRequest(String phone_num, String code, String pwd) {
        showLoading();
        Api.AUTH_API.setNewPass(phone_num, code, pwd).enqueue(new CallBack<LoginDto>() {
            @Override
            public void success(LoginDto response) {
                // The LoginDto body is not inspected; any success counts as a completed reset and
                // closes the screen.
                dismissLoading();
                showToast(getString(R.string.reset_password_success));
                finish();
            }

            @Override
            public void fail(String code, String errorMsg) {
                dismissLoading();
                showErrorMsg(code, errorMsg);
            }
        });
    }

    /**
     * 注册
     *
     * @param phone_num   手机号码
     * @param code        验证码
     */
    private void registerRequest(String phone_num, String code, String pwd) {
        showLoading();
        Api.AUTH_API.bindByPhoneCode(phone_num, code, pwd).enqueue(new CallBack<LoginDto>() {
            @Override
            public void success(LoginDto response) {
                dismissLoading();
                if (response != null) {
                    // saveData runs before MainActivity starts, so Http.sessionId and the Hawk
                    // login keys are already set when it opens.
                    saveData(response);
                    startActivity(null, MainActivity.class);
                    finishResult();
                }
            }

            @Override
            public void fail(String code, String errorMsg) {
                dismissLoading();
                showErrorMsg(code, errorMsg);
            }
        });
    }

    /**
     * Keeps the session in Http.sessionId for this process. It also persists it under Hawk keys;
     * SplashActivity reads HawkKey.HAS_LOGIN on later launches to skip login.
     */
    private void saveData(LoginDto response) {
        // The same session id goes to both the static field and Hawk, keeping the two in step.
        Http.sessionId = response.getSessionId();
        Hawk.put(HawkKey.HAS_LOGIN, true);
        Hawk.put(HawkKey.SESSION_ID, response.getSessionId());
        Hawk.put(HawkKey.LOGIN_DTO, response);
    }

    /**
     * 获取验证码
     *
     * @param phone_num 手机号码
     */
    private void getCodeRequest(String phone_num) {
        // Code request for registration and binding; its failure handling mirrors
        // getPwdCodeRequest.
        Api.AUTH_API.sendCode(phone_num).enqueue(new CallBack<EmptyDto>() {
            @Override
            public void success(EmptyDto response) {

            }

            @Override
            public void fail(String code, String errorMsg) {
                mTvGetCode.stop();
                showErrorMsg(code, errorMsg);
            }
        });
    }
}
