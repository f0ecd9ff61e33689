package com.library.utils;

import android.content.Context;

import java.io.File;

public class SdCardUtil {

    /**
     * Makes sure the app's own folder on external storage exists.
     */
    public static void initFileDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
    }
}
