package com.library.utils;

import android.os.Build;

public class StatusBarUtil {

    /**
     * Dark status bar text and icons need API 23.
     */
    public static boolean isSetBarDarkMode() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
