/*
 * Thin wrappers around android.util.Log that share one static flag; setEnable changes it for every
 * caller at once, and it starts enabled.
 */
package com.zenlenix.utils;

import android.util.Log;

/**
 * 日志工具，关闭时不输出
 */
public class JLog {
    private static boolean sEnable = true;

    public static void setEnable(boolean enable) {
        sEnable = enable;
    }

    public static boolean isEnable() {
        return sEnable;
    }

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into the text "null", so Log never receives null as
        // the message.
        if (sEnable) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (sEnable) Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        if (sEnable) Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (sEnable) Log.e(tag, String.valueOf(msg));
    }
}
