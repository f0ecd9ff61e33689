/*
 * start puts a title and a type into an Intent, and onGetBundle reads them back. init then reads
 * the whole raw resource picked by the type as one string and loads it as HTML. Only type 0 shows
 * the agree button. That button sets RESULT_AGREE and finishes, so a caller checking REQUEST_CODE
 * in onActivityResult can tell agreement from a back press.
 */
package com.library.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.library.R;

import java.util.Scanner;

/**
 * A titled page of text shipped with the app (res/raw, per language): type 0 user agreement,
 * 1 version info, 2 about us. The agreement has an agree button that answers RESULT_AGREE.
 */
public class WebViewLoadContentActivity extends BaseActivity {

    public static final int REQUEST_CODE = 1313;
    public static final int RESULT_AGREE = 2;
    /**
     * Indexed by type 0, 1 and 2; any other type throws ArrayIndexOutOfBoundsException in init.
     */
    private static final int[] PAGES = {R.raw.page_agreement, R.raw.page_version, R.raw.page_about};

    private String mTitle;
    private int mType;

    /**
     * From an Activity the page opens for REQUEST_CODE.
     */
    public static void start(Context context, String title, int type) {
        Intent intent = new Intent(context, WebViewLoadContentActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        // Only an Activity can get a result back. Any other context starts the page in a new task
        // and receives no result.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
        } else {
            // Starting an activity from a non-Activity context needs this flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onGetBundle(Bundle extras) {
        mTitle = extras.getString("title");
        // getInt gives 0 when the extra is absent, which selects the agreement page.
        mType = extras.getInt("type");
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
        // The \A delimiter matches only at the start of input, so next returns the whole resource
        // as one token. An empty resource would make next throw NoSuchElementException.
        Scanner scanner = new Scanner(getResources().openRawResource(PAGES[mType]), "UTF-8").useDelimiter("\\A");
        String html = scanner.next();
        scanner.close();
        ((WebView) findViewById(R.id.wv)).loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        if (mType == 0) {
            View agree = findViewById(R.id.btn_agree);
            agree.setVisibility(View.VISIBLE);
            agree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Leaving by back keeps the default cancelled result, so only this button
                    // returns RESULT_AGREE.
                    setResult(RESULT_AGREE);
                    finish();
                }
            });
        }
    }
}
