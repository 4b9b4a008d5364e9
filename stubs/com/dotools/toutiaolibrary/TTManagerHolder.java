package com.dotools.toutiaolibrary;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;

/**
 * Stand-in for the ad library's SDK holder. init() succeeds (nothing to reach), and every ad
 * request it hands out answers onError: no ad is ever filled.
 */
public class TTManagerHolder {
    public static final int NO_AD = 20001;

    private static boolean initSuccess;

    private static final TTAdManager MANAGER = new TTAdManager() {
        @Override
        public TTAdNative createAdNative(Context context) {
            // Fails inside the call; the SDK answers asynchronously.
            return (adSlot, listener) -> listener.onError(NO_AD, "no ad for " + adSlot.getCodeId());
        }
    };

    public static void init(Context context) {
        initSuccess = true;
    }

    public static boolean getInitSuccess() {
        return initSuccess;
    }

    public static TTAdManager get() {
        return MANAGER;
    }
}
