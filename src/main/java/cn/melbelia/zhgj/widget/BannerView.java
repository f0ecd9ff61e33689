/*
 * A ViewPager whose pages come from a list of image urls. setViewUrls installs a new PagerAdapter
 * that creates one center-cropped ImageView per position, loads the url through GlideUtil and
 * removes the view when the pager destroys that page. Taps reach the listener set by
 * setOnBannerItemClickListener, which can be set before or after the urls because each click reads
 * the field when it happens.
 */
package cn.melbelia.zhgj.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.library.utils.glide.GlideUtil;

import java.util.List;

/**
 * Swipeable pages of images; a tap on a page reports its position.
 */
public class BannerView extends ViewPager {

    private OnBannerItemClickListener mListener;

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each call installs a fresh adapter over the given list. getCount reads urls.size(), so the
     * list must not be null.
     */
    public void setViewUrls(final List<String> urls) {
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is the ImageView that instantiateItem returned, so an identity
                // check is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                GlideUtil.loadPicture(urls.get(position), imageView);
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is captured separately for each page, so each page reports its
                        // own index. Taps are ignored while no listener is set.
                        if (mListener != null)
                            mListener.onItemClick(position);
                    }
                });
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // object is the ImageView added in instantiateItem, so the same view is taken back
                // out of the container.
                container.removeView((View) object);
            }
        });
    }

    public void setOnBannerItemClickListener(OnBannerItemClickListener listener) {
        mListener = listener;
    }

    public interface OnBannerItemClickListener {
        void onItemClick(int position);
    }
}
