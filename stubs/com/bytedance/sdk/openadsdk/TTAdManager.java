package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Stand-in for the ad SDK's manager, which TTManagerHolder.get() hands out.
 */
public interface TTAdManager {
    TTAdNative createAdNative(Context context);
}
