/*
 * Lazily creates one shared instance that runs the analytics and ad initialisers, reporting
 * progress through an optional ISdk callback.
 */
package com.dorvalia.prompterdark.util;

import android.content.Context;

import com.dotools.toutiaolibrary.TTManagerHolder;
import com.dotools.umlibrary.UMPostUtils;

/**
 * 第三方组件初始化：统计与广告
 */
public class SdkUtil {
    private static SdkUtil instance;
    private final Context context;

    private SdkUtil(Context context) {
        // Keeps the application context so the singleton does not hold on to an activity passed
        // in.
        this.context = context.getApplicationContext();
    }

    public static synchronized SdkUtil getInstance(Context context) {
        if (instance == null) {
            instance = new SdkUtil(context);
        }
        return instance;
    }

    /**
     * @param iSdk 可为空
     */
    public void initAllSdks(ISdk iSdk) {
        if (iSdk != null) {
            iSdk.onLoadPre();
        }
        // If the first init throws, the second is skipped; the callback then sees onLoadPre
        // followed by exactly one of onLoadError or onLoadComplete.
        try {
            UMPostUtils.INSTANCE.init(context);
            TTManagerHolder.init(context);
        } catch (Exception e) {
            if (iSdk != null) {
                iSdk.onLoadError();
            }
            return;
        }
        if (iSdk != null) {
            iSdk.onLoadComplete();
        }
    }

    public interface ISdk {
        void onLoadPre();

        void onLoadComplete();

        void onLoadError();
    }
}
