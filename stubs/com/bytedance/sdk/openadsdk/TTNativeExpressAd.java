package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

/**
 * Stand-in for the ad SDK's express (template) ad. The stand-in network never delivers one.
 */
public interface TTNativeExpressAd {

    /**
     * Unlike the SDK's own TTNativeExpressAd, this interface declares no getExpressAdView or
     * destroy.
     */
    void setExpressInteractionListener(AdInteractionListener listener);

    void render();

    void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback);

    int getInteractionType();

    void setDownloadListener(TTAppDownloadListener listener);

    interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);

        void onAdDismiss();
    }
}
