/*
 * Loads template feed and banner ads from the ad SDK into a container the caller supplies. The
 * AdShow entry points return the container as it is when AppConfig.isAdOpen is false. Otherwise
 * they size the ad slot from the screen width, converted with px2dip, and hand off to loadTTFlowAd
 * or loadTTBannerFeedAd. Each loader clears the container, builds an AdSlot and requests ads
 * asynchronously. When ads arrive, callbacks are bound to the first one, and the rendered view
 * replaces the container's contents in onRenderSuccess. The container is returned at once, so it
 * only fills later, when the SDK calls back.
 */
package com.dorvalia.prompterdark.util.ad;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import api.ttfeed.Express_API_TT;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.dotools.toutiaolibrary.TTManagerHolder;
import com.dorvalia.prompterdark.AppConfig;
import com.dorvalia.prompterdark.Constant;
import com.dorvalia.prompterdark.MyApplication;
import com.dorvalia.prompterdark.util.LogUtil;

import java.util.List;

/**
 * 广告工具类
 */
public class AdUtil {

    private static String TAG = AppConfig.APP_TAG + "AdUtil";

    //***************
    //* 广告事件
    //***************
    public interface IAdUtil {
        /**
         * Called once an ad is ready, but at different points: the flow path calls it right after
         * binding, before rendering finishes, while the banner path calls it from onRenderSuccess
         * after the view has been added.
         */
        void onLoadComplete();
        /**
         * Receives only the SDK's load error message; render failures on either path never reach
         * this method.
         */
        void onLoadError(String message);
    }

    //***************
    //* 显示广告
    //***************
    public static class AdShow {

        //展示信息流广告
        public static ViewGroup loadTTFlow(Context context, ViewGroup mExpressContainer) {
            // The constants supply only the aspect ratio. The width requested is the full screen
            // width in dp, and the height is screenWidth × HEIGHT / WIDTH in integer pixels,
            // converted and then doubled. For example, on a 1080 px screen at density 3.0 with a
            // 2:1 width to height ratio, the width is 360 dp and the height is px2dip(540) = 180,
            // doubled to 360 dp.
            int mExpressViewWidth = Constant.TT_FLOW_WIDTH;
            int mExpressViewHeight = Constant.TT_FLOW_HEIGHT;
            // When ads are off, the method returns before any SDK object is created, and the
            // container keeps whatever it already holds.
            if (!AppConfig.isAdOpen(context)) {
                return mExpressContainer;
            }

            //广告加载
            TTAdNative mTTAdNative = TTManagerHolder.get().createAdNative(context);
            // Both callbacks are empty, so the caller of loadTTFlow learns nothing about success
            // or failure; only the container's contents change.
            loadTTFlowAd(context, Constant.TT_FLOW_ID, mExpressContainer, mTTAdNative,
                    AdUtil.px2dip(context, MyApplication.getScreenWidth()),
                    AdUtil.px2dip(context, MyApplication.getScreenWidth() * mExpressViewHeight / mExpressViewWidth) * 2, new IAdUtil() {
                        @Override
                        public void onLoadComplete() {

                        }

                        @Override
                        public void onLoadError(String message) {

                        }
                    });
            // This returns before any ad arrives; the ad view is added later from the render
            // callback in bindObListener.
            return mExpressContainer;
        }

        //展示横幅信息流广告
        public static ViewGroup loadTTBanner(Context context, ViewGroup mExpressContainer) {
            // Uses the discover banner id and the banner ratio; unlike the flow path, the height
            // is not doubled.
            int mExpressViewWidth = Constant.TT_BANNER_WIDTH;
            int mExpressViewHeight = Constant.TT_BANNER_HEIGHT;
            return loadTTBanner(context, Constant.TT_BANNER_DISCOVER_ID, AdUtil.px2dip(context, MyApplication.getScreenWidth()),
                    AdUtil.px2dip(context, MyApplication.getScreenWidth() * mExpressViewHeight / mExpressViewWidth), mExpressContainer);
        }

        //展示横幅信息流广告
        public static ViewGroup loadTTBanner(Context context, String adId, ViewGroup mExpressContainer) {
            // Same sizing as the overload above, but with an ad id chosen by the caller.
            int mExpressViewWidth = Constant.TT_BANNER_WIDTH;
            int mExpressViewHeight = Constant.TT_BANNER_HEIGHT;
            return loadTTBanner(context, adId, AdUtil.px2dip(context, MyApplication.getScreenWidth()),
                    AdUtil.px2dip(context, MyApplication.getScreenWidth() * mExpressViewHeight / mExpressViewWidth), mExpressContainer);
        }

        //展示横幅信息流广告
        public static ViewGroup loadTTBanner(Context context, String adId, int mExpressViewWidth, int mExpressViewHeight, ViewGroup mExpressContainer) {
            // The ad switch is checked here, so both shorter overloads, which delegate to this
            // one, also honour it.
            if (!AppConfig.isAdOpen(context)) {
                return mExpressContainer;
            }

            //广告加载
            TTAdNative mTTAdNative = TTManagerHolder.get().createAdNative(context);
            // The callbacks are empty; banner outcomes only show up in the logging inside
            // loadTTBannerFeedAd and setAdData.
            loadTTBannerFeedAd(context, adId, mExpressContainer, mTTAdNative, mExpressViewWidth, mExpressViewHeight, new IAdUtil() {
                @Override
                public void onLoadComplete() {

                }

                @Override
                public void onLoadError(String message) {

                }
            });
            return mExpressContainer;
        }
    }

    //***************
    //* 广告集合
    //***************
    public static class Views {

        //获取一个默认的BannerView
        public static FrameLayout getBannerView(Context context) {
            // Full width with wrap-content height, so the frame takes no height until an ad view
            // is added to it.
            FrameLayout mExpressContainer = new FrameLayout(context);
            mExpressContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return mExpressContainer;
        }

    }

    //***************
    //* private
    //***************
    private static void loadTTFlowAd(final Context context, String mCodeId, final ViewGroup mExpressContainer, TTAdNative mTTAdNative, int mExpressViewWidth, int mExpressViewHeight, final IAdUtil iAdUtil) {
        // Cleared before the request so an earlier ad does not stay visible while the new request
        // is pending, or after it fails.
        mExpressContainer.removeAllViews();

        // The image size takes the raw flow constants, while the express size passed in has
        // already been converted to dp by the caller.
        int mImageWidth = Constant.TT_FLOW_WIDTH;
        int mImageHeight = Constant.TT_FLOW_HEIGHT;
        //设置广告参数
        final AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mCodeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(mImageWidth, mImageHeight)
                .setExpressViewAcceptedSize(mExpressViewWidth, mExpressViewHeight)//期望模板广告view的size,单位dp
                .setAdCount(3)//请求广告数量为1到3条
                .build();


        //监听事件
        TTAdNative.NativeExpressAdListener adListener = new TTAdNative.NativeExpressAdListener() {

            // Only the listener is told; the container was emptied at the start of the call, so it
            // stays empty.
            @Override
            public void onError(int code, String message) {
                if (iAdUtil != null) {
                    iAdUtil.onLoadError(message);
                }
            }

            // Up to three ads may arrive, but only the first is rendered; an empty list shows none.
            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads.isEmpty()) {
                    return;
                }
                TTNativeExpressAd mTTAd = ads.get(0);
                // A null listener is passed, so click, show and render events are dropped; only
                // the container swap in onRenderSuccess takes effect.
                AdUtil.bindObListener(mTTAd, mExpressContainer, null);

                // Reported before rendering completes, so at this point the ad view may not be in
                // the container yet.
                if (iAdUtil != null) {
                    iAdUtil.onLoadComplete();
                }
            }
        };

        //网络请求
        mTTAdNative.loadNativeExpressAd(adSlot, adListener);
    }

    /**
     * Attaches callbacks to one express ad that forward to listener, then starts rendering. Every
     * forward checks listener for null, so passing null is allowed. render() comes last, so the
     * callbacks are in place before rendering starts.
     */
    private static void bindObListener(TTNativeExpressAd ad, final ViewGroup container, final Express_API_TT.TTExpressListener listener) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                if (listener != null) {
                    listener.onObClicked(type);
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                if (listener != null) {
                    listener.onObShow(type);
                }
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                if (listener != null) {
                    listener.onRenderFail(msg, code);
                }
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // The listener is notified before the view is swapped in; the reported width and
                // height are not applied to the layout.
                if (listener != null) {
                    listener.onRenderSuccess();
                }
                //返回view的宽高 单位 dp
                container.removeAllViews();
                container.addView(view);
            }

            @Override
            public void onAdDismiss() {
            }
        });
        ad.render();
    }

    /**
     * Requests a single banner ad. Unlike the flow path, it renders from the load callback and
     * reports completion only after the view is in the container, and it also clears the container
     * on error.
     */
    public static void loadTTBannerFeedAd(final Context context, String mCodeId, final ViewGroup mExpressContainer, TTAdNative mTTAdNative, int mExpressViewWidth, int mExpressViewHeight, final IAdUtil iAdUtil) {
        int mImageWidth = Constant.TT_BANNER_WIDTH;
        int mImageHeight = Constant.TT_BANNER_HEIGHT;

        // Cleared before the request so no stale ad shows while loading.
        mExpressContainer.removeAllViews();
        // 设置广告参数
        final AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mCodeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(mImageWidth, mImageHeight)
                // 单位dp
                .setExpressViewAcceptedSize(mExpressViewWidth, mExpressViewHeight)
                .setAdCount(1) // 请求广告数量为1到3条
                .build();

        // 监听事件
        TTAdNative.NativeExpressAdListener adListener = new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtil.e(AppConfig.APP_TAG + "banner_ad", "load error : " + code + ", " + message);
                // Leaves the container empty after a failed load, in addition to the clearing done
                // before the request.
                mExpressContainer.removeAllViews();
                if (iAdUtil != null) {
                    iAdUtil.onLoadError(message);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty list or a null first element shows no ad.
                if (ads.isEmpty() || ads.get(0) == null) {
                    return;
                }

                TTNativeExpressAd mTTAd = ads.get(0);
                // setAdData must come before render() on the next line so the render callbacks
                // that fill the container are already attached.
                setAdData(context, mExpressContainer, ads.get(0), iAdUtil);
                mTTAd.render();
            }
        };

        //网络请求
        mTTAdNative.loadNativeExpressAd(adSlot, adListener);
    }

    /**
     * Wires render and dislike callbacks on a loaded banner ad, and a download listener only for
     * interaction type 4. The context is cast to Activity for the dislike dialog, so callers must
     * pass an Activity context, or the cast throws ClassCastException.
     */
    private static void setAdData(Context context, final ViewGroup mExpressContainer, TTNativeExpressAd bannerAd, final IAdUtil iAdUtil) {

        // 设置广告交互监听回调
        bannerAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                LogUtil.e(AppConfig.APP_TAG + "banner_ad_click", "onClick");
            }

            @Override
            //展示广告
            public void onAdShow(View view, int type) {
                LogUtil.e(AppConfig.APP_TAG + "banner_ad_show", "onShow");
            }

            @Override
            //渲染失败
            public void onRenderFail(View view, String msg, int code) {
                LogUtil.e(AppConfig.APP_TAG + "banner_ad_bind", "load error : " + code + ", " + msg);
            }

            @Override
            //渲染成功
            public void onRenderSuccess(View view, float width, float height) {
                //返回view的宽高 单位 dp
                LogUtil.e(AppConfig.APP_TAG + "banner_ad_render", "success : " + width + " " + height);
                // This is the only place the ad is placed and onLoadComplete fires, so a render
                // failure leaves the container empty and the caller is never told.
                mExpressContainer.removeAllViews();
                mExpressContainer.addView(view);

                if (iAdUtil != null) {
                    iAdUtil.onLoadComplete();
                }
            }

            @Override
            public void onAdDismiss() {
            }
        });

        // 设置广告dislike弹窗回调
        bannerAd.setDislikeCallback((Activity) context, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                // Picking a dislike reason removes the ad from the container; no new ad is
                // requested.
                mExpressContainer.removeAllViews();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onShow() {
            }
        });

        // 设置广告是下载类广告时（交互类型4），下载监听回调
        if (bannerAd.getInteractionType() != 4) {
            return;
        }

        // 设置下载监听回调
        bannerAd.setDownloadListener(new TTAppDownloadListener() {
            // Every download callback is empty; the listener is registered but reacts to nothing.
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }

            @Override
            public void onInstalled(String fileName, String appName) {
            }
        });

    }

    /**
     * Divides pixels by the display density and adds 0.5 before truncating, which rounds to the
     * nearest dp for non-negative input. For example, 1080 px at density 2.75 gives 392.73 + 0.5 =
     * 393.23, so the result is 393.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}
