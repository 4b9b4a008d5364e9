package com.bytedance.sdk.openadsdk;

import java.util.List;

/**
 * Stand-in for the ad SDK's ad loader interface.
 */
public interface TTAdNative {

    void loadNativeExpressAd(AdSlot adSlot, NativeExpressAdListener listener);

    interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }
}
