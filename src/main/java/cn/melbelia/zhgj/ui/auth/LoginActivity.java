/*
 * Login screen with three routes: phone and password, QQ through the Tencent SDK, and WeChat
 * through its open SDK plus two web API calls. Each route ends in loginSuccessOperate, which
 * stores the session and opens MainActivity. A third-party login whose server status is "1" goes
 * to RegisterActivity to bind a phone, and the LoginDto returned under RC_BIND_PHONE finishes the
 * login. The WeChat response comes back through the BaseResp event subscriber. Each asynchronous
 * step shows the loading view and dismisses it in its own callbacks.
 */
package cn.melbelia.zhgj.ui.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melbelia.zhgj.R;
import cn.melbelia.zhgj.api.Api;
import cn.melbelia.zhgj.dto.LoginDto;
import cn.melbelia.zhgj.dto.WXUserInfoDto;
import cn.melbelia.zhgj.ui.MainActivity;
import cn.melbelia.zhgj.util.Constant;

import com.library.activity.BaseActivity;
import com.library.http.CallBack;
import com.library.http.Http;
import com.library.http.JsonUtil;
import com.library.utils.CheckUtil;
import com.library.utils.HawkKey;
import com.library.utils.LogUtil;
import com.library.utils.StatusBarUtil2;
import com.orhanobut.hawk.Hawk;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.btn_login)
    Button mBtnLogin;

    /**
     * A successful result closes this screen without opening MainActivity.
     */
    private static final int RC_REGISTER = 110;
    /**
     * Its result intent must carry the LoginDto under the extra "data".
     */
    private static final int RC_BIND_PHONE = 111;

    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.et_pwd)
    EditText mEtPwd;
    /**
     * Created in init and used by the WeChat button to register the app and send the auth request.
     */
    private IWXAPI api;
    /**
     * Created fresh on each qqLogin call; the listener and getQQUserInfo read it, so they depend
     * on qqLogin having run first.
     */
    private Tencent mTencent;

    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    @Override
    protected int getViewId() {
        return R.layout.activity_login;
    }

    @Override
    protected boolean isUseStatusView() {
        return false;
    }

    @Override
    protected boolean isUseBaseTitleBar() {
        return false;
    }

    @Override
    protected boolean isSetStatusBarDarkMode() {
        return true;
    }


    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtil2.setColor(this, getResources().getColor(R.color.bg), 0);
        //实例化
        api = WXAPIFactory.createWXAPI(this, Constant.WX_APP_ID, false);

        initListener();
    }

    private void initListener() {

    }

    @OnClick({R.id.tv_register, R.id.tv_forget, R.id.btn_login, R.id.iv_wechat, R.id.iv_qq})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.btn_login://登录
                // Inputs are trimmed, and the phone is checked before the password, so with both
                // empty only the phone toast shows.
                String phone = mEtPhone.getText().toString().trim();
                String pwd = mEtPwd.getText().toString().trim();
                if (CheckUtil.isNull(phone)) {
                    showToast(R.string.please_input_phone_number);
                } else if (CheckUtil.isNull(pwd)) {
                    showToast(R.string.please_input_password);
                } else {
                    loginRequest(phone, pwd);
                }
                break;
            case R.id.tv_forget: //忘记密码
                Bundle bundle = new Bundle();
                // type 1 opens RegisterActivity in its forgot-password mode; its result is not
                // handled here.
                bundle.putInt("type", 1);
                startActivity(bundle, RegisterActivity.class);
                break;
            case R.id.tv_register: //注册
                startForResult(null, RC_REGISTER, RegisterActivity.class);
                break;
            case R.id.iv_qq://qq登录
                // The loading view is dismissed by mIUiListener or by the getQQUserInfo callbacks.
                showLoading();
                qqLogin();
                break;

            case R.id.iv_wechat://微信登录
                // Loading stays up until onMessageEvent receives a BaseResp or the Integer -10086.
                showLoading();
                api.registerApp(Constant.WX_APP_ID);
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                // The current time in milliseconds makes each request's state value different.
                req.state = "zngj_" + System.currentTimeMillis();
                api.sendReq(req);
                break;
        }
    }

    /**
     * 调起qq登录
     */
    public void qqLogin() {
        mTencent = Tencent.createInstance(Constant.QQ_APP_ID, getApplicationContext());
        // A still-valid session skips the QQ login UI and fetches the user info directly.
        if (!mTencent.isSessionValid()) {
            mTencent.login(this, "all", mIUiListener);
        } else {
            getQQUserInfo();
        }
    }

    /**
     * Shared by mTencent.login and both result handlers in onActivityResult, so the login result
     * arrives here on either path.
     */
    private IUiListener mIUiListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            dismissLoading();
            LogUtil.e("onComplete");
            try {
                // Results that are not a JSONObject only dismiss the loading view; a missing key
                // makes getString throw, which is caught and printed, ending the flow.
                if (o instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) o;
                    String openid = jsonObject.getString("openid");
                    String access_token = jsonObject.getString("access_token");
                    String expires_in = jsonObject.getString("expires_in");

                    // Token and open id must be set before getQQUserInfo, which reads getQQToken
                    // and later getOpenId.
                    mTencent.setAccessToken(access_token, expires_in);
                    mTencent.setOpenId(openid);
                    getQQUserInfo();

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(UiError uiError) {
            dismissLoading();
            LogUtil.e("onError:", "code:" + uiError.errorCode + ", msg:"
                    + uiError.errorMessage + ", detail:" + uiError.errorDetail);
        }

        @Override
        public void onCancel() {
            dismissLoading();
            LogUtil.e("onCancel", "qq登录取消");
        }
    };

    /**
     * 获取qq用户信息
     */
    public void getQQUserInfo() {
        // On success this passes the open id, type "1", figureurl as the avatar and the nickname
        // to login3Request.
        showLoading();
        QQToken qqToken = mTencent.getQQToken();
        UserInfo info = new UserInfo(getApplicationContext(), qqToken);
        info.getUserInfo(new IUiListener() {
            @Override
            public void onComplete(Object o) {
                dismissLoading();
                try {
                    if (o instanceof JSONObject) {
                        JSONObject jsonObject = (JSONObject) o;
                        String nickname = jsonObject.getString("nickname");
                        String avatar = jsonObject.getString("figureurl");
                        login3Request(mTencent.getOpenId(), "1", avatar, nickname);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(UiError uiError) {
                dismissLoading();
                LogUtil.e(uiError.errorMessage);
            }

            @Override
            public void onCancel() {
                dismissLoading();
                LogUtil.e("UserInfo onCancel");
            }
        });
    }


    /**
     * A null success body only dismisses the loading view; nothing else happens.
     */
    private void loginRequest(String phone, String pwd) {
        showLoading();
        Api.AUTH_API.login(phone, pwd)
                .enqueue(new CallBack<LoginDto>() {
                    @Override
                    public void success(LoginDto response) {
                        dismissLoading();
                        if (response != null) {
                            loginSuccessOperate(response);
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
     * Data is saved before MainActivity starts.
     */
    private void loginSuccessOperate(LoginDto response) {
        saveData(response);
        startActivity(null, MainActivity.class);
        finishSimple();
    }

    private void saveData(LoginDto response) {
        // Sets the static Http.sessionId and also keeps it, the logged-in flag and the whole
        // LoginDto in Hawk.
        Http.sessionId = response.getSessionId();
        Hawk.put(HawkKey.HAS_LOGIN, true);
        Hawk.put(HawkKey.SESSION_ID, response.getSessionId());
        Hawk.put(HawkKey.LOGIN_DTO, response); //保存loginDto
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is handed to the Tencent SDK first, then the request-code checks below run.
        Tencent.onActivityResultData(requestCode, resultCode, data, mIUiListener);
        // qq登录的请求码与结果码
        if (requestCode == 10100) {
            if (resultCode == 11101) {
                Tencent.handleResultData(data, mIUiListener);
            }
        } else if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case RC_REGISTER:
                    finishSimple();
                    break;
                case RC_BIND_PHONE:
                    // A null intent is ignored and this screen stays open.
                    if (data != null) {
                        LoginDto loginDto = (LoginDto) data.getSerializableExtra("data");
                        loginSuccessOperate(loginDto);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseResp resp) {
        // Any BaseResp dismisses loading, but only a SendAuth.Resp carries the code that starts
        // the token request.
        dismissLoading();
        if (resp instanceof SendAuth.Resp) {
            String code = ((SendAuth.Resp) resp).code;
            getAccessTokenRequest(code);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Integer resp) {
        // Other Integer values are ignored and leave the loading view showing.
        if (resp == -10086) {
            dismissLoading();
        }
    }

    /** WeChat's web API: the setting wx_api_url, or the system property of that name when set. */
    private String wxApiUrl() {
        return System.getProperty("wx_api_url", getString(R.string.wx_api_url));
    }

    /**
     * Builds the token URL by plain concatenation, so the base from wxApiUrl must end with "/" for
     * "sns/oauth2/access_token" to join correctly.
     */
    private void getAccessTokenRequest(String code) {
        showLoading();
        //微信登录
        String url = wxApiUrl() + "sns/oauth2/access_token?" +
                "appid=" + Constant.WX_APP_ID +
                "&secret=" + Constant.WX_APP_SECRET +
                "&code=" + code +
                "&grant_type=authorization_code";
        Api.AUTH_API.getWxInfo(url).enqueue(new Callback<WXUserInfoDto>() {
            @Override
            public void onResponse(Call<WXUserInfoDto> call, Response<WXUserInfoDto> response) {
                dismissLoading();
                // A null body, or a result without access_token, stops the chain after loading is
                // dismissed.
                WXUserInfoDto result = JsonUtil.fromObject(response.body(), WXUserInfoDto.class);
                if (result != null && !CheckUtil.isNull(result.getAccess_token())) {//得到access_token后再去获得用户信息
                    getUserInfoRequst(result.getAccess_token(), result.getOpenid());
                }
            }

            @Override
            public void onFailure(Call<WXUserInfoDto> call, Throwable t) {
                dismissLoading();
            }
        });
    }

    /**
     * Second WeChat step: the token and open id from the token response fetch the profile used for
     * login3Request.
     */
    private void getUserInfoRequst(String access_token, String openId) {
        showLoading();
        //微信登录
        String url = wxApiUrl() + "sns/userinfo?" +
                "access_token=" + access_token +
                "&openid=" + openId;
        Api.AUTH_API.getWxInfo(url).enqueue(new Callback<WXUserInfoDto>() {
            @Override
            public void onResponse(Call<WXUserInfoDto> call, Response<WXUserInfoDto> response) {
                dismissLoading();
                WXUserInfoDto result = JsonUtil.fromObject(response.body(), WXUserInfoDto.class);
                //微信三方登录
                if (result != null && !CheckUtil.isNull(result.getOpenid())) {
                    login3Request(result.getOpenid(), "2", result.getHeadimgurl(), result.getNickname());
                }
            }

            @Override
            public void onFailure(Call<WXUserInfoDto> call, Throwable t) {
                dismissLoading();
            }
        });
    }

    /**
     * type is "1" from the QQ route and "2" from the WeChat route; the same four values are sent
     * to the server and, when needed, passed on to the phone-binding screen.
     */
    private void login3Request(String openid, String type, String headimgurl, String nickname) {
        showLoading();
        Api.AUTH_API.login3(openid, type, headimgurl, nickname)
                .enqueue(new CallBack<LoginDto>() {
                    @Override
                    public void success(LoginDto response) {
                        dismissLoading();
                        if (response != null) {
                            // Status "1" opens RegisterActivity with type 4 and the third-party
                            // details, with the result handled under RC_BIND_PHONE; any other
                            // status logs in directly with this response.
                            if (CheckUtil.checkEqual("1", response.getStatus())) {
                                //跳转注册手机号界面
                                Bundle bundle = new Bundle();
                                // The keys "what", "avatar", "nickname" and "open_id" carry the
                                // login type and profile to RegisterActivity.
                                bundle.putInt("type", 4);
                                bundle.putString("what", type);
                                bundle.putString("avatar", headimgurl);
                                bundle.putString("nickname", nickname);
                                bundle.putString("open_id", openid);
                                startForResult(bundle, RC_BIND_PHONE, RegisterActivity.class);
                            } else {
                                loginSuccessOperate(response);
                            }
                        }
                    }

                    @Override
                    public void fail(String code, String errorMsg) {
                        // Server errors go to the base class's showErrorMsg, as in loginRequest.
                        dismissLoading();
                        showErrorMsg(code, errorMsg);
                    }
                });
    }
}
