package com.dotools.toutiaolibrary;

import android.app.Activity;

import api.ttfullvideo.FullVideo_API_TT;

/**
 * Stand-in for the ad library's full-screen video ad: every load answers onError, no ad.
 */
public class TT_FullVideo {

    public void LoadTTFullVideo(Activity activity, String appId, String codeId, int orientation,
                                boolean muted, int count, FullVideo_API_TT.TTFullVideoListener listener) {
        listener.onError(TTManagerHolder.NO_AD, "no ad for " + codeId);
    }

    public void onDestroy() {
    }
}
