/*
 * Shows one or more images from URLs full-screen in a swipeable pager, with pinch zoom. Callers
 * start it with either a single URL or a list and a start index, and onGetBundle reads these back
 * before init runs. init builds one PhotoView per URL up front and starts a Glide bitmap load into
 * each one. The pager adapter only attaches and detaches those same views. Tapping an image closes
 * the screen, and selecting a page resets that page's zoom.
 */
package com.library.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.library.R;
import com.library.widget.photoview.PhotoView;
import com.library.widget.photoview.PhotoViewAttacher;

import java.util.ArrayList;
import java.util.List;

public class BigImageShowActivity extends BaseActivity {

    private String mImageUrl;
    private List<String> mImageUrls;
    private int mPosition;

    /**
     * Single-image entry; the "url" key is read in onGetBundle and wrapped into a one-item list in
     * init.
     */
    public static void start(BaseActivity context, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        context.startActivity(bundle, BigImageShowActivity.class);
    }

    /**
     * currentPosition indexes into urls; for example, urls of size 5 and position 2 opens on the
     * third image.
     */
    public static void start(BaseActivity context, ArrayList<String> urls, int currentPosition) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("urls", urls);
        bundle.putInt("position", currentPosition);
        context.startActivity(bundle, BigImageShowActivity.class);
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        mImageUrl = bundle.getString("url");
        mImageUrls = bundle.getStringArrayList("urls");
        // getInt gives 0 when "position" is absent, so the single-URL entry opens on its only
        // page.
        mPosition = bundle.getInt("position");
    }

    private ViewPager mVp;

    @Override
    protected int getViewId() {
        return R.layout.activity_big_image_show;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        Window window = getWindow();
        // Hides the status bar so the image uses the whole screen.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mVp = findViewById(R.id.vp);

        // Every view is created and every image requested here, whether or not its page is ever
        // shown.
        final List<PhotoView> views = new ArrayList<>();
        // A list takes precedence over the single URL; if both are null, the list stays empty and
        // the pager shows nothing.
        if (null == mImageUrls) {
            mImageUrls = new ArrayList<>();
            if (null != mImageUrl) {
                mImageUrls.add(mImageUrl);
            }
        }
        for (String imageUrl : mImageUrls) {
            final PhotoView photoView = new PhotoView(mContext);
            // Any tap on the photo ends the activity, so there is no separate close control.
            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    finish();
                }
            });
            // The final photoView is captured so each target fills the view that belongs to its
            // own URL.
            Glide.with(mContext).asBitmap().load(imageUrl).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    if (null != resource) {
                        photoView.setImageBitmap(resource);
                    } else {
                        photoView.setImageResource(R.drawable.default_image);
                    }
                }
            });
            views.add(photoView);
        }

        PagerAdapter adapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                // Each page object is the PhotoView itself, so identity is the test.
                return view == o;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The removed instance stays in views, and instantiateItem can add it back later.
                container.removeView(views.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                container.addView(views.get(position));
                return views.get(position);
            }

        };
        mVp.setAdapter(adapter);
        mVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // For example, zoom page 0, swipe to page 1, then back again: page 0 is at scale
                // 1.0 when it is selected.
                views.get(position).setScale(1.0f);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // A start index is only applied when there is at least one page.
        if (mImageUrls.size() > 0) {
            mVp.setCurrentItem(mPosition);
        }
    }

    @Override
    protected boolean isUseBaseTitleBar() {
        return false;
    }

    @Override
    protected boolean isUseStatusView() {
        return false;
    }

}
