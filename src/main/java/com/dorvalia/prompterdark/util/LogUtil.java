/*
 * Wraps android.util.Log so every call passes one DEBUG switch; one-argument methods use the fixed
 * tag "log", and two-argument ones use the caller's tag.
 */
package com.dorvalia.prompterdark.util;

import android.util.Log;

/**
 * <pre>
 *     @desc    : log打印工具类
 * </pre>
 */
public class LogUtil {
    private static String LOG_TAG = "log";
    /**
     * Set to true and not changed anywhere in this class, so every call here is logged.
     */
    private static boolean DEBUG = true;

    public LogUtil() {
    }

    public static void e(String msg) {
        if (DEBUG) {
            Log.e(LOG_TAG, msg);
        }

    }

    public static void i(String msg) {
        if (DEBUG) {
            Log.i(LOG_TAG, msg);
        }

    }

    public static void d(String msg) {
        if (DEBUG) {
            Log.d(LOG_TAG, msg);
        }

    }

    public static void v(String msg) {
        if (DEBUG) {
            Log.v(LOG_TAG, msg);
        }

    }

    public static void i(String tag, String msg) {
        if (DEBUG) {
            Log.i(tag, msg);
        }

    }

    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, msg);
        }

    }

    public static void e(String tag, String msg) {
        if (DEBUG) {
            Log.e(tag, msg);
        }

    }
}
