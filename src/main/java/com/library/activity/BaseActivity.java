/*
 * Abstract swipe-back activity base that builds each screen's view tree and offers shared UI
 * helpers. onCreate locks portrait and hands intent extras to onGetBundle. It wraps the subclass
 * layout from getViewId in activity_base, with an optional title bar and an optional
 * StateLayoutManager for empty, error and network-error states. It then binds views, calls init
 * and registers with EventBus. Subclasses steer this through boolean hooks, read during onCreate
 * and again by the show*View methods. Toast, loading and title setters post to the UI thread, and
 * onDestroy unregisters from EventBus and closes the loading dialog.
 */
package com.library.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.library.R;
import com.library.utils.StatusBarUtil;
import com.library.utils.StatusBarUtil2;
import com.library.utils.statusview.OnRetryListener;
import com.library.utils.statusview.StateLayoutManager;
import com.library.widget.DialogLoading;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends SwipeBackActivity {

    protected ImageView mIvBack;
    protected TextView mTvTitle;
    /**
     * トースト
     */
    private Toast mToast;
    /**
     * 進行状況プロンプトダイアログ
     */
    private DialogLoading mLoading;

    /**
     * 現在のActivityのコンテキスト
     */
    protected BaseActivity mContext;
    protected StateLayoutManager mStatusLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.mContext = this;

        // onGetBundle runs before getViewId and init, and is skipped entirely when the launching
        // intent has no extras, so subclasses cannot rely on it to set defaults.
        if (getIntent() != null && getIntent().getExtras() != null) {
            onGetBundle(getIntent().getExtras());
        }

        int contentViewId = getViewId();

        ViewGroup contentView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.activity_base, null);
        // The title bar is added to contentView before the page content; mIvBack and mTvTitle can
        // be found only when it is present.
        if (isUseBaseTitleBar()) {
            View titleBarView = LayoutInflater.from(mContext).inflate(R.layout.widget_title, null);
            contentView.addView(titleBarView);
        }

        // With the status view, StateLayoutManager inflates the subclass layout and
        // ll_network_error forwards taps to onRetry. Without it, the layout is inflated directly
        // and the show*View methods do nothing.
        if (isUseStatusView()) {
            mStatusLayoutManager = StateLayoutManager.newBuilder(this)
                    .contentView(contentViewId)
                    .emptyDataView(R.layout.layout_emptydata)
                    .netWorkErrorView(R.layout.layout_networkerror)
                    .netWorkErrorRetryViewId(R.id.ll_network_error)
                    .errorView(R.layout.layout_error)
                    .onRetryListener(new OnRetryListener() {
                        @Override
                        public void onRetry() {
                            BaseActivity.this.onRetry();
                        }
                    })
                    .build();
            contentView.addView(mStatusLayoutManager.getRootLayout());
        } else {
            contentView.addView(LayoutInflater.from(mContext).inflate(contentViewId, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        // This goes through the overridden setContentView(View), which may set fitsSystemWindows
        // and runs ButterKnife.bind, so @BindView fields are ready before init.
        setContentView(contentView);

        // 左端からのスワイプで戻る
        getSwipeBackLayout().setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
        getSwipeBackLayout().setScrimColor(Color.TRANSPARENT);

        if (isSetStatusBarDarkMode())
            StatusBarUtil2.setLightMode(this);

        // These lookups return null when isUseBaseTitleBar is false or the layout lacks the ids;
        // the setters below check for null.
        mIvBack = findViewById(R.id.iv_back);
        mTvTitle = findViewById(R.id.tv_title);
        rl_topbg = findViewById(R.id.rl_topbg);

        setBackClick();

        mLoading = new DialogLoading(mContext);

        // init runs after views, back button and loading dialog are ready, and before EventBus
        // registration.
        init(savedInstanceState);

        // EventBus rejects registering a class that has no @Subscribe method, which is why
        // onMessageEvent(Object) exists with an empty body; unregister in onDestroy pairs with
        // this.
        EventBus.getDefault().register(this);
    }

    /**
     * ステータスバーに設定できる暗い文字とアイコン
     */
    protected boolean isSetStatusBarDarkMode() {
        return true;
    }

    /**
     * ステータスバーのデフォルトの設定をオンにします。
     */
    protected boolean isSetDefaultFitSystemWindow() {
        return true;
    }

    /**
     * ステータス変更コントロールを使用するかどうかを有効にするStatusLayoutManager
     * このフラグがfalseの場合は、以下の方法が無効になります。showDataEmptyView showDataErrorView showNetworkErrorView showContent
     * その他を使用するかどうかは関係ありません
     */
    protected boolean isUseStatusView() {
        return true;
    }

    /**
     * 基本タイトルバーを使用するかどうか
     */
    protected boolean isUseBaseTitleBar() {
        return true;
    }

    protected abstract int getViewId();

    protected abstract void init(Bundle savedInstanceState);

    protected abstract void onGetBundle(Bundle extras);

    /**
     * ステータス変更コントロールを再試行し、再試行ボタンはこのメソッドを呼び出します
     */
    protected void onRetry() {
        // The default retry only switches back to the content view without reloading anything.
        showContent();
    }

    /**
     * 戻るボタンのクリックイベントをバインドします。
     */
    private void setBackClick() {
        // Without the base title bar mIvBack is null and no handler is attached; the handler calls
        // the overridden finish, so it gets the slide-right transition.
        if (mIvBack != null)
            mIvBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
    }

    public void setTitle(int res) {
        setTitle(this.getString(res));
    }

    /**
     * Posted through runOnUiThread so it can be called from background callbacks; it does nothing
     * without the base title bar.
     */
    public void setTitle(final String title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mTvTitle != null)
                    mTvTitle.setText(title);
            }
        });
    }
    
    /**
     * Found in onCreate; null when the inflated tree has no rl_topbg view, in which case settopbg
     * does nothing.
     */
    private RelativeLayout rl_topbg;
    public void settopbg(final int color) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rl_topbg != null)
                    rl_topbg.setBackgroundColor(color);
            }
        });
    }

    public void setRightText(int res) {
        setRightText(this.getString(res));
    }

    public void setRightText(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Looked up by id on every call instead of cached in onCreate; nothing happens if
                // the view is absent.
                TextView tvRight = findViewById(R.id.tv_right);
                if (tvRight != null)
                    tvRight.setText(text);
            }
        });
    }

    public void setRightImage(final int res) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ImageView ivRight = findViewById(R.id.iv_right);
                if (ivRight != null)
                    ivRight.setImageResource(res);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Subclasses override this to receive posted events; ThreadMode.MAIN delivers them on the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Object o) {
    }

    @Override
    public void setContentView(int layoutResID) {
        // fitsSystemWindows is set only when StatusBarUtil.isSetBarDarkMode and both subclass
        // hooks return true. Each overload then binds ButterKnife, so views are bound whichever
        // overload is used.
        if (StatusBarUtil.isSetBarDarkMode() && isSetStatusBarDarkMode() && isSetDefaultFitSystemWindow()) {
            View view = LayoutInflater.from(this).inflate(layoutResID, null);
            view.setFitsSystemWindows(true);
            super.setContentView(view);
        } else {
            super.setContentView(layoutResID);
        }
        ButterKnife.bind(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        if (StatusBarUtil.isSetBarDarkMode() && isSetStatusBarDarkMode() && isSetDefaultFitSystemWindow()) {
            view.setFitsSystemWindows(true);
        }
        super.setContentView(view, params);
        ButterKnife.bind(this);
    }

    @Override
    public void setContentView(View view) {
        if (StatusBarUtil.isSetBarDarkMode() && isSetStatusBarDarkMode() && isSetDefaultFitSystemWindow()) {
            view.setFitsSystemWindows(true);
        }
        super.setContentView(view);
        ButterKnife.bind(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish gets the slide-right transition, including finishResult; finishSimple skips
        // it by calling the superclass directly.
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }

    public void finishSimple() {
        super.finish();
    }

    public void finishResult(Intent intent) {
        setResult(RESULT_OK, intent);
        finish();
    }

    public void finishResult() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onDestroy() {
        // Nulling mLoading is why the runnables in showLoading and dismissLoading recheck it: one
        // posted from a background thread can run after onDestroy. Called here on the UI thread,
        // runOnUiThread runs the dismiss at once, before the field is cleared.
        EventBus.getDefault().unregister(this);
        dismissLoading();
        mLoading = null;
        super.onDestroy();
    }


    /**
     * Opens cls with the optional bundle as extras and applies the slide-left transition, the
     * counterpart of the slide-right one in finish.
     */
    public void startActivity(Bundle bundle, Class<?> cls) {
        Intent intent = new Intent(this, cls);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    }

    public void startForResult(Bundle bundle, int requestCode, Class<?> cls) {
        Intent intent = new Intent(this, cls);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    }

    /**
     * トーストを表示します。
     */
    public void showToast(int res) {
        showToast(this.getString(res));
    }

    /**
     * トーストを表示します。
     */
    public void showToast(final Object message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A single Toast is reused, so a new message replaces the one on screen instead of
                // queueing behind it. message + "" turns any object into text, and null becomes
                // "null". The centre gravity is set only when the Toast is created.
                if (mToast == null) {
                    mToast = Toast.makeText(mContext, message + "", Toast.LENGTH_SHORT);
                    mToast.setGravity(Gravity.CENTER, 0, 0);
                } else {
                    mToast.setText(message + "");
                    mToast.setDuration(Toast.LENGTH_SHORT);
                }
                mToast.show();
            }
        });
    }


    /**
     * 進行状況のプロンプトウィンドウを表示します。
     */
    public void showLoading() {
        showLoading(true);
    }

    public void showLoading(final boolean cancelable) {
        // Nothing is posted when the dialog is already showing or was released in onDestroy;
        // showLoading() passes cancelable as true.
        if (mLoading != null && !mLoading.isShowing())
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mLoading != null)
                        mLoading.show(cancelable);
                }
            });
    }

    /**
     * 進行状況プロンプトウィンドウを閉じます。
     */
    public void dismissLoading() {
        if (mLoading != null && mLoading.isShowing()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mLoading != null)
                        mLoading.dismiss();
                }
            });
        }
    }

    /**
     * エラーメッセージを表示し、トークン無効の場合はEventBusで通知を送信します。
     */
    public void showErrorMsg(String code, String msg) {
        showErrorMsg(code, msg, false);
    }

    /**
     * エラーメッセージを表示し、トークン無効の場合はEventBusで通知を送信します。
     */
    public void showErrorMsg(String code, String msg, boolean showErrorView) {
        showToast(msg);
        // Code "5000102" only posts the Integer 5000103 on EventBus and never switches views, even
        // when showErrorView is true. Otherwise "-10001" selects the data error view, and any
        // other code, null included, selects the network error view. The toast is shown in every
        // case.
        if ("5000102".equals(code)) {
            EventBus.getDefault().post(5000103);
        } else if (showErrorView) {
            if ("-10001".equals(code)) {
                showDataErrorView();
            } else {
                showNetworkErrorView();
            }
        }
    }

    public void showContent() {
        // Each show*View call does nothing unless isUseStatusView returns true and onCreate built
        // the manager.
        if (isUseStatusView() && mStatusLayoutManager != null)
            mStatusLayoutManager.showContent();
    }

    public void showDataEmptyView() {
        if (isUseStatusView() && mStatusLayoutManager != null)
            mStatusLayoutManager.showEmptyData();
    }

    public void showDataErrorView() {
        if (isUseStatusView() && mStatusLayoutManager != null)
            mStatusLayoutManager.showError();
    }

    public void showNetworkErrorView() {
        if (isUseStatusView() && mStatusLayoutManager != null)
            mStatusLayoutManager.showNetWorkError();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig != null && newConfig.fontScale != 1) {
            // The return value is discarded; getResources is called only for its side effect of
            // resetting the font scale.
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // Any font scale other than 1, for example 1.3 from a large system font setting, is
        // replaced by a default Configuration whose fontScale is 1, so sp text sizes ignore the
        // system setting. setToDefaults also resets the other fields of the Configuration that is
        // applied.
        if (res.getConfiguration().fontScale != 1) {
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

}
