/*
 * startActivity puts title, url, content and hideTitle into a Bundle and launches through
 * BaseActivity.startActivity. onGetBundle reads them back under the same key strings, which must
 * match in both places. init sets the title and fills the WebView from the url, or from the
 * content when there is no url.
 */
package com.library.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.library.R;

/**
 * A titled page that shows the url, or the HTML content when the url is null.
 */
public class WebViewActivity extends BaseActivity {

    private String mTitle;
    private String mUrl;
    private String mContent;
    private boolean mHideTitle;

    /**
     * hideTitle true drops the title bar.
     */
    public static void startActivity(BaseActivity context, String title, String url, String content, boolean hideTitle) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", url);
        bundle.putString("content", content);
        bundle.putBoolean("hideTitle", hideTitle);
        context.startActivity(bundle, WebViewActivity.class);
    }

    @Override
    protected void onGetBundle(Bundle extras) {
        mTitle = extras.getString("title");
        mUrl = extras.getString("url");
        mContent = extras.getString("content");
        mHideTitle = extras.getBoolean("hideTitle");
    }

    @Override
    protected boolean isUseBaseTitleBar() {
        // The result reflects the hideTitle extra only after onGetBundle has stored it.
        return !mHideTitle;
    }

    @Override
    protected boolean isUseStatusView() {
        return false;
    }

    @Override
    protected int getViewId() {
        return R.layout.library_activity_web;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle(mTitle);
        WebView webView = findViewById(R.id.wv);
        // A plain WebViewClient keeps link navigation inside this WebView instead of passing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        // A non-null url wins even when content is also given; content is loaded only when url is
        // null.
        if (mUrl != null) {
            webView.loadUrl(mUrl);
        } else {
            // With a null base URL the page is treated as about:blank, so relative links in
            // content have nothing to resolve against.
            webView.loadDataWithBaseURL(null, mContent, "text/html", "utf-8", null);
        }
    }
}
