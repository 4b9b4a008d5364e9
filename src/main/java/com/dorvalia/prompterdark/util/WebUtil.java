/*
 * Opens pages in ActivityWebView and sends the user to the app store's rating page for this
 * package; redirect2WebX5 hands straight over to redirect2WebLocal.
 */
package com.dorvalia.prompterdark.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.dorvalia.prompterdark.Constant;
import com.dorvalia.prompterdark.view.activity.ActivityWebView;

/**
 * 网页跳转工具类：页面都在 ActivityWebView 中打开，标题和链接放在 IntentKeys.BUNDLE 里
 */
public class WebUtil {

    public static void redirect2WebX5(Context context, Bundle bundle) {
        redirect2WebLocal(context, bundle);
    }

    public static void redirect2WebLocal(Context context, Bundle bundle) {
        Intent intent = new Intent(context, ActivityWebView.class);
        intent.putExtra(Constant.IntentKeys.BUNDLE, bundle);
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK, otherwise Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 打开应用市场的评分页，没有应用市场时提示
     */
    public static void jumpMarketRate(Activity activity) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
            activity.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.showToast(activity, "未找到应用市场");
        }
    }
}
