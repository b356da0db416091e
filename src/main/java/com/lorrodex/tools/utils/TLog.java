/*
 * Static shortcuts that pass tag and message unchanged to android.util.Log at debug, error, info
 * and verbose level.
 */
package com.lorrodex.tools.utils;

import android.util.Log;

/**
 * 日志输出，转给 android.util.Log
 */
public class TLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }
}
