package com.library.utils.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.library.R;

/**
 * Loads through the application context, so a load that ends after its screen closed does no
 * harm.
 */
public class GlideUtil {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    /**
     * Shows default_image while loading and when the load fails.
     */
    public static void loadPicture(String url, ImageView imageView) {
        Glide.with(sContext).load(url)
                .apply(new RequestOptions().placeholder(R.drawable.default_image).error(R.drawable.default_image))
                .into(imageView);
    }

    public static void loadPictureNoDefault(String url, ImageView imageView) {
        Glide.with(sContext).load(url).into(imageView);
    }
}
