/*
 * Static wrappers over android.util.Log that use "LogUtil" as the default tag. Prefixing "" turns
 * a null message into the text "null", and the error level splits long messages into several
 * entries.
 */
package com.library.utils;

import android.util.Log;

public class LogUtil {
    private final static String TAG = "LogUtil";

    public static void v(String msg) {
        // Single-argument forms go through the tagged overload with the default tag.
        v(TAG, "" + msg);
    }

    public static void d(String msg) {
        d(TAG, "" + msg);
    }

    public static void i(String msg) {
        i(TAG, "" + msg);
    }

    public static void w(String msg) {
        w(TAG, "" + msg);
    }

    public static void e(String msg) {
        e(TAG, "" + msg);
    }

    public static void v(String tag, String msg) {
        Log.v(tag, "" + msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, "" + msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, "" + msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, "" + msg);
    }

    @SuppressWarnings("ConstantConditions")
    /**
     * 过长的日志分批打印，每批带上tag
     */
    public static void e(String tag, String msg) {
        // The chunk length shrinks as the tag grows; with the tag "LogUtil" (7 characters) it is
        // 1994, so a 5000-character message prints as 1994, 1994 and 1012 characters.
        int max_str_length = 2001 - tag.length();
        while (msg.length() > max_str_length) {
            Log.e(tag, msg.substring(0, max_str_length));
            msg = msg.substring(max_str_length);
        }//剩余部分
        Log.e(tag, msg);
    }

    /**
     * An alias for e with the default tag, so its messages are split the same way.
     */
    public static void log(String msg) {
        LogUtil.e(msg);
    }
}
