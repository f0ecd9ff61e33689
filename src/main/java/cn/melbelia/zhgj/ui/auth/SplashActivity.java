/*
 * Shows a full-screen splash and applies the app language. Then, after five seconds or at once
 * when skip is tapped, it routes to GuideActivity on first launch, otherwise to MainActivity or
 * LoginActivity by the Hawk HAS_LOGIN flag. init takes the language from the stored
 * HawkKey.USER_LA value or, when that is empty, from the device locale, keeping the code in
 * Http.user_la. The timed Runnable and the skip handler share the same routing, and the pending
 * Runnable is removed on skip and on destroy.
 */
package cn.melbelia.zhgj.ui.auth;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melbelia.zhgj.R;
import cn.melbelia.zhgj.ui.MainActivity;

import com.library.activity.BaseActivity;
import com.library.http.Http;
import com.library.utils.CheckUtil;
import com.library.utils.HawkKey;
import com.orhanobut.hawk.Hawk;

import java.util.Locale;

public class SplashActivity extends BaseActivity {

    @BindView(R.id.bt_skip)
    Button bt_skip;
    private Handler mhandler;
    private Runnable runnable;
    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    @Override
    protected boolean isUseBaseTitleBar() {
        return false;
    }

    @Override
    protected int getViewId() {
        // Sets full-screen window flags as a side effect of supplying the layout id.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_splash;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Created before the brought-to-front check so onDestroy always has a handler, even when
        // init finishes at once and runnable stays null.
        mhandler = new Handler();
        // When the launch only brings an existing task forward, the splash closes without routing
        // or touching the language.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            //应用已在运行，直接关闭SplashActivity
            finishSimple();
        } else {
            Http.user_la = Hawk.get(HawkKey.USER_LA, "");
            // No saved choice: the code defaults to "cn" and becomes "en", "fr" or "de" when the
            // device language name equals that locale's. Both names are rendered in the same
            // default locale, so on a French device both sides read "français". Any other device
            // language keeps "cn" while resources use the device locale.
            if (CheckUtil.isNull(Http.user_la)) {
                Locale cl = Locale.getDefault();
                setLan(cl);
                Http.user_la = "cn";
                if (CheckUtil.checkEqual(cl.getDisplayLanguage(), Locale.ENGLISH.getDisplayLanguage())) {
                    Http.user_la = "en";
                } else if (CheckUtil.checkEqual(cl.getDisplayLanguage(), Locale.FRENCH.getDisplayLanguage())) {
                    Http.user_la = "fr";
                } else if (CheckUtil.checkEqual(cl.getDisplayLanguage(), Locale.GERMAN.getDisplayLanguage())) {
                    Http.user_la = "de";
                }
            } else {
                if (CheckUtil.checkEqual(Http.user_la, "cn")) {
                    setLan(Locale.CHINESE);
                } else if (CheckUtil.checkEqual(Http.user_la, "en")) {
                    setLan(Locale.ENGLISH);
                } else if (CheckUtil.checkEqual(Http.user_la, "fr")) {
                    setLan(Locale.FRENCH);
                } else if (CheckUtil.checkEqual(Http.user_la, "de")) {
                    setLan(Locale.GERMAN);
                } else {
                    // Unrecognised stored codes fall back to the device locale.
                    setLan(Locale.getDefault());
                }
            }
            getSwipeBackLayout().setEnableGesture(false);
            runnable = new Runnable() {
                @Override
                public void run() {
                    // FIRST_INSTALL defaults to true, so the guide shows once and the flag is
                    // cleared before leaving.
                    boolean first = Hawk.get(HawkKey.FIRST_INSTALL, true);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("first", true);
                    if (first) {
                        Hawk.put(HawkKey.FIRST_INSTALL, false);
                        startActivity(new Intent(SplashActivity.this, GuideActivity.class));
                    } else {
                        // 第n次启动 直接判断sp中保存的是否是登录后的状态
                        boolean login = Hawk.get(HawkKey.HAS_LOGIN, false);
                        if (!login) {
                            startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                        } else {
                            startActivity(new Intent(SplashActivity.this, MainActivity.class));
                        }
                    }
                    finishSimple();
                    overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
                }
            };
            // 5000 ms delay before routing; the skip button cancels it and routes immediately.
            mhandler.postDelayed(runnable, 5000L);
        }
    }

    /**
     * Overwrites the locale on this activity's Resources configuration, so strings loaded
     * afterwards use it.
     */
    private void setLan(Locale locale) {
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        config.locale = locale;
        resources.updateConfiguration(config, dm);
    }

    /**
     * Back is ignored so the splash cannot be left before routing; swipe-back is also turned off
     * in init.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onDestroy() {
        // A splash destroyed before the delay, e.g. on rotation, leaves no timed start behind.
        mhandler.removeCallbacks(runnable);
        super.onDestroy();
    }

    @OnClick(R.id.bt_skip)
    public void onViewClicked() {
        // Cancelling first stops the timed Runnable from starting a second screen after this one.
        mhandler.removeCallbacks(runnable);
        boolean first = Hawk.get(HawkKey.FIRST_INSTALL, true);
        Bundle bundle = new Bundle();
        bundle.putBoolean("first", true);
        if (first) {
            Hawk.put(HawkKey.FIRST_INSTALL, false);
            startActivity(new Intent(this, GuideActivity.class));
        } else {
            // 第n次启动 直接判断sp中保存的是否是登录后的状态
            boolean login = Hawk.get(HawkKey.HAS_LOGIN, false);
            if (!login) {
                startActivity(new Intent(this, LoginActivity.class));
            } else {
                startActivity(new Intent(this, MainActivity.class));
            }
        }
        finishSimple();
        overridePendingTransition(R.anim.fade_out, R.anim.fade_in);

    }
}
