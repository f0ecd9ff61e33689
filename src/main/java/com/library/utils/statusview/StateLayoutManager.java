/*
 * The builder collects four layout ids, a retry view id and a listener, and build inflates
 * everything at once. The caller puts getRootLayout into its own hierarchy and then switches
 * between screens with the show methods. Every show call goes through the private show, which sets
 * the visibility of all frame children at once.
 */
package com.library.utils.statusview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds the content and the empty, error and network-error views in one frame and shows one of
 * them at a time, the content first. The network-error view's retry view calls the listener.
 */
public class StateLayoutManager {

    private final FrameLayout mRoot;
    private final View mContent;
    private final View mEmptyData;
    private final View mError;
    private final View mNetWorkError;

    /**
     * Every layout id must be set, because a builder field left at 0 is inflated as resource 0 and
     * that fails. The retry view id must exist inside the network-error layout, or the click
     * listener cannot be attached.
     */
    private StateLayoutManager(Builder builder) {
        mRoot = new FrameLayout(builder.context);
        mRoot.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LayoutInflater inflater = LayoutInflater.from(builder.context);
        // Inflating against mRoot without attaching it keeps each layout's own size attributes as
        // FrameLayout parameters.
        mContent = inflater.inflate(builder.contentLayoutId, mRoot, false);
        mEmptyData = inflater.inflate(builder.emptyDataLayoutId, mRoot, false);
        mError = inflater.inflate(builder.errorLayoutId, mRoot, false);
        mNetWorkError = inflater.inflate(builder.netWorkErrorLayoutId, mRoot, false);
        // The listener is fixed at build time; there is no setter for it afterwards.
        final OnRetryListener listener = builder.onRetryListener;
        mNetWorkError.findViewById(builder.netWorkErrorRetryViewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onRetry();
            }
        });
        // All four views stay attached for the manager's whole life, and only their visibility
        // changes.
        mRoot.addView(mContent);
        mRoot.addView(mEmptyData);
        mRoot.addView(mError);
        mRoot.addView(mNetWorkError);
        // The content view shows first, so a new manager presents the content until another show
        // method is called.
        show(mContent);
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public ViewGroup getRootLayout() {
        return mRoot;
    }

    public void showContent() {
        show(mContent);
    }

    public void showEmptyData() {
        show(mEmptyData);
    }

    public void showError() {
        show(mError);
    }

    public void showNetWorkError() {
        show(mNetWorkError);
    }

    /**
     * Walks every child of the frame, so exactly the given view is visible. GONE rather than
     * INVISIBLE means the hidden screens take no part in layout.
     */
    private void show(View view) {
        for (int i = 0; i < mRoot.getChildCount(); i++) {
            View child = mRoot.getChildAt(i);
            child.setVisibility(child == view ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Each setter returns the same builder so calls can be chained. Ids that are never set stay 0.
     */
    public static class Builder {
        private final Context context;
        private int contentLayoutId;
        private int emptyDataLayoutId;
        private int errorLayoutId;
        private int netWorkErrorLayoutId;
        private int netWorkErrorRetryViewId;
        private OnRetryListener onRetryListener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder contentView(int layoutId) {
            contentLayoutId = layoutId;
            return this;
        }

        public Builder emptyDataView(int layoutId) {
            emptyDataLayoutId = layoutId;
            return this;
        }

        public Builder errorView(int layoutId) {
            errorLayoutId = layoutId;
            return this;
        }

        public Builder netWorkErrorView(int layoutId) {
            netWorkErrorLayoutId = layoutId;
            return this;
        }

        public Builder netWorkErrorRetryViewId(int viewId) {
            netWorkErrorRetryViewId = viewId;
            return this;
        }

        public Builder onRetryListener(OnRetryListener listener) {
            onRetryListener = listener;
            return this;
        }

        /**
         * Each call inflates a fresh set of views, so two builds never share a layout.
         */
        public StateLayoutManager build() {
            return new StateLayoutManager(this);
        }
    }
}
