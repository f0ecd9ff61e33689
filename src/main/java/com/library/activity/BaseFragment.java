package com.library.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base for tabs. The layout is inflated and bound once and kept, so a tab swapped out with
 * replace comes back as it was: firstInit runs on the first creation, init each time the view is
 * shown. The helpers go through the host, which must be a BaseActivity.
 */
public abstract class BaseFragment extends Fragment {

    protected Context mContext;
    private View mRootView;

    protected abstract int getViewId();

    protected abstract void init(Bundle savedInstanceState);

    protected abstract void firstInit(Bundle savedInstanceState);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        if (mRootView == null) {
            mRootView = inflater.inflate(getViewId(), container, false);
            ButterKnife.bind(this, mRootView);
            firstInit(savedInstanceState);
        } else if (mRootView.getParent() != null) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        init(savedInstanceState);
        return mRootView;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Object o) {
    }

    private BaseActivity host() {
        return (BaseActivity) getActivity();
    }

    public void showLoading() {
        host().showLoading();
    }

    public void dismissLoading() {
        host().dismissLoading();
    }

    public void showToast(String msg) {
        host().showToast(msg);
    }

    public void showErrorMsg(String code, String msg) {
        host().showErrorMsg(code, msg);
    }

    public void startActivity(Bundle bundle, Class<?> cls) {
        host().startActivity(bundle, cls);
    }

    public void startForResult(Bundle bundle, int requestCode, Class<?> cls) {
        host().startForResult(bundle, requestCode, cls);
    }

    public void finishSimple() {
        host().finishSimple();
    }
}
