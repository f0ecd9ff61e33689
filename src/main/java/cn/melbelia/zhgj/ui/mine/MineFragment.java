/*
 * Builds the "mine" settings screen: its rows open web pages, feedback, language and password
 * screens, and its update row asks the server for the latest version. firstInit reads the
 * installed version name into mVersion, which the update check and the current-version label both
 * reuse. Logout asks for confirmation in a dialog and calls the server, then wipes the stored
 * session and jumps to login whatever the server answered. When an Integer language-change event
 * arrives on the main thread, each visible label is reset from the string resources, so the new
 * locale shows without rebuilding the view.
 */
package cn.melbelia.zhgj.ui.mine;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melbelia.zhgj.R;
import cn.melbelia.zhgj.api.Api;
import cn.melbelia.zhgj.dto.VersionDto;
import cn.melbelia.zhgj.ui.MainActivity;
import cn.melbelia.zhgj.ui.auth.LoginActivity;
import cn.melbelia.zhgj.ui.auth.RegisterActivity;
import cn.melbelia.zhgj.widget.ActionSheetDialog;
import cn.melbelia.zhgj.widget.CustomAlertDialog;

import com.library.activity.BaseFragment;
import com.library.activity.WebViewLoadContentActivity;
import com.library.dto.EmptyDto;
import com.library.http.CallBack;
import com.library.http.Http;
import com.library.utils.CheckUtil;
import com.library.utils.HawkKey;
import com.library.utils.StatusBarUtil2;
import com.orhanobut.hawk.Hawk;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseFragment {

    @BindView(R.id.tv_setting)
    TextView mTvSetting;
    @BindView(R.id.ll_change_pwd)
    LinearLayout mLlChangePwd;
    @BindView(R.id.tv_change_pwd)
    TextView mTvChangePwd;
    @BindView(R.id.ll_language)
    LinearLayout mLlLanguage;
    @BindView(R.id.tv_lan_setting)
    TextView mTvLanSetting;
    @BindView(R.id.ll_version_info)
    LinearLayout mLlVersionInfo;
    @BindView(R.id.tv_version)
    TextView mTvVersion;
    @BindView(R.id.ll_version_update)
    LinearLayout mLlVersionUpdate;
    @BindView(R.id.tv_version_update)
    TextView mTvVersionUpdate;
    @BindView(R.id.tv_current_version)
    TextView mTvCurrentVersion;
    @BindView(R.id.ll_feedback)
    LinearLayout mLlFeedback;
    @BindView(R.id.tv_feedback)
    TextView mTvFeedback;
    @BindView(R.id.tv_about_us)
    TextView mTvAboutUs;
    @BindView(R.id.btn_logout)
    Button mBtnLogout;

    @Override
    protected int getViewId() {
        return R.layout.fragment_mine;
    }
    /**
     * Installed versionName, filled in firstInit; it is sent to the version check, compared with
     * the server's answer, and shown after a "V" prefix.
     */
    private String mVersion;
    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtil2.setLightMode(getActivity());
    }
    /**
     * Shows a loading indicator, sends mVersion with the fixed argument "2", and hides the
     * indicator again on either outcome.
     */
    private void checkVersionRequest() {
        showLoading();
        Api.AUTH_API.check(mVersion, "2").enqueue(new CallBack<VersionDto>() {
            @Override
            public void success(final VersionDto response) {
                dismissLoading();
                if (response != null) {
                    // Any difference counts as an update, not just a higher number: local "1.0.2"
                    // against server "1.0.3" opens the dialog, while equal strings fall through to
                    // the "already latest" toast.
                    if (!CheckUtil.checkEqual(response.getVersion(), mVersion)) {
                        CustomAlertDialog customAlertDialog = new CustomAlertDialog(mContext);
                        customAlertDialog.setTitle(getString(R.string.new_version)).setContent(response.getComment());
                        customAlertDialog.setClickListener(new CustomAlertDialog.ClickListener() {
                            @Override
                            public void onClick(int position) {
                                // Only button position 1 acts, opening the URL from the response;
                                // other positions do nothing here.
                                switch (position) {
                                    case 1:
                                        openBrowser(response.getUrl());
                                        break;
                                }
                            }
                        });
                        customAlertDialog.show();
                    } else {
                        showToast(getString(R.string.already_lastest));
                    }
                } else {
                    // A null body is treated the same as being up to date.
                    showToast(getString(R.string.already_lastest));
                }

            }

            @Override
            public void fail(String code, String errorMsg) {
                dismissLoading();
                showErrorMsg(code, errorMsg);
            }
        });
    }
    @Override
    protected void firstInit(Bundle savedInstanceState) {
        // Type 1 asks for versionName, so the label reads, for example, the localized "current
        // version" text followed by "V1.0.2".
        mVersion = getAppVersionName(1);
        mTvCurrentVersion.setText(getString(R.string.current_version) + "V" + mVersion);
    }
    /**
     * Returns versionName for type 1 and versionCode as text otherwise, so a code of 12 gives
     * "12"; any exception while reading package info is swallowed and the empty string is
     * returned.
     */
    public String getAppVersionName(int type) {
        String versionName = "";
        try {
            PackageManager pm = mContext.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), 0);
            if (type == 1) {
                versionName = pi.versionName + "";
            } else {
                versionName = pi.versionCode + "";
            }
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
        }
        return versionName;
    }
    @OnClick({R.id.ll_about_us, R.id.btn_logout, R.id.ll_feedback, R.id.ll_version_update, R.id.ll_language, R.id.ll_change_pwd, R.id.ll_version_info})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_about_us:
                WebViewLoadContentActivity.start(mContext, getString(R.string.about_us), 2);
                break;
            case R.id.ll_version_info:
                WebViewLoadContentActivity.start(mContext, getString(R.string.version_info), 1);
                break;
            case R.id.btn_logout:
                // The confirmation dialog has an empty title, and only position 1 starts the
                // logout request.
                new CustomAlertDialog(mContext).setTitle("").setClickListener(new CustomAlertDialog.ClickListener() {
                    @Override
                    public void onClick(int position) {
                        switch (position) {
                            case 1:
                                logoutRequest();
                                break;
                        }
                    }
                }).setContent(getString(R.string.confirm_logout_tip)).show();

                break;
            case R.id.ll_change_pwd:
                ActionSheetDialog actionSheetDialog = new ActionSheetDialog(mContext);
                actionSheetDialog.setListener(new ActionSheetDialog.OnClickCallbackListener() {
                    @Override
                    public void onClickCallback(int position) {
                        // Position 1 opens RegisterActivity with type 2 and position 2 opens
                        // ChangePwdByOldActivity; any other position does nothing.
                        if (position == 1) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("type", 2);
                            startActivity(bundle, RegisterActivity.class);
                        } else if (position == 2) {
                            startActivity(null, ChangePwdByOldActivity.class);
                        }
                    }
                });
                actionSheetDialog.show();
                break;
            case R.id.ll_language:
                Bundle bundle = new Bundle();
                // Type 1 makes SetLanguageActivity use its settings layout and simply finish after
                // saving, instead of moving on to login.
                bundle.putInt("type", 1);
                startActivity(bundle, SetLanguageActivity.class);
                break;
            case R.id.ll_version_update:
                checkVersionRequest();
                break;
            case R.id.ll_feedback:
                startActivity(null, FeedbackActivity.class);
                break;
        }
    }
    /**
     * Opens the URL through a chooser when some installed activity can view it; otherwise only a
     * toast is shown.
     */
    public void openBrowser(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        if (intent.resolveActivity(mContext.getPackageManager()) != null) {
            intent.resolveActivity(mContext.getPackageManager());
            startActivity(Intent.createChooser(intent, ""));
        } else {
            showToast("Please download browser");
        }
    }
    /**
     * Clears the in-memory session id and the three stored login keys before opening login, so the
     * login screen starts with no saved session.
     */
    private void clearData() {
        Http.sessionId = null;
        Hawk.delete(HawkKey.SESSION_ID);
        Hawk.delete(HawkKey.HAS_LOGIN);
        Hawk.delete(HawkKey.LOGIN_DTO);
        //Jump into login page
        startActivity(null, LoginActivity.class);
        finishSimple();
    }
    //Logout
    private void logoutRequest() {
        // clearData runs on both success and failure, so a network or server error still logs the
        // user out locally.
        Api.AUTH_API.logout().enqueue(new CallBack<EmptyDto>() {
            @Override
            public void success(EmptyDto response) {
                clearData();
            }

            @Override
            public void fail(String code, String errorMsg) {
                clearData();
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Integer event) {
        // SetLanguageActivity.setLan posts this value after switching the locale; re-reading each
        // string resource here picks up the new language.
        if (event == MainActivity.MSG_CHANGE_LANGUAGE) {
            mTvSetting.setText(R.string.setting);
            mTvChangePwd.setText(R.string.change_password);
            mTvLanSetting.setText(R.string.language_setting);
            mTvVersion.setText(R.string.version_info);
            mTvVersionUpdate.setText(R.string.version_update);
            // This label is rebuilt by concatenation rather than set from one resource, because it
            // joins a localized prefix with mVersion.
            mTvCurrentVersion.setText(getString(R.string.current_version) + "V" + mVersion);
            mTvFeedback.setText(R.string.feedback);
            mTvAboutUs.setText(R.string.about_us);
            mBtnLogout.setText(R.string.logout);
        }
    }
}
