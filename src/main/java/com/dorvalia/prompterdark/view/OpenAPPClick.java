/*
 * Exposes native actions to JavaScript through @JavascriptInterface methods. openWXApp launches a
 * released WeChat mini program through the WeChat open SDK, and openWXScan hands a scan request to
 * the onJSClick listener given at construction. The Activity passed in serves as the context for
 * the SDK and the analytics events.
 */
package com.dorvalia.prompterdark.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.dotools.umlibrary.UMPostUtils;
import com.dorvalia.prompterdark.util.ToastUtil;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class OpenAPPClick {

    Activity mAct;
    onJSClick listener;

    public interface onJSClick {
        void onOpenWXScanClick();

        void openWeChat();
    }

    public OpenAPPClick(Activity mAct, onJSClick listener) {
        this.listener = listener;
        this.mAct = mAct;
    }

    @JavascriptInterface
    public void openWXApp(String username, String path) {   //跳转微信小程序
        // The analytics event is sent before the SDK is created, so it is counted even if the
        // launch request then fails.
        UMPostUtils.INSTANCE.onEvent(mAct, "jump_to_wxapp_number");

        String appid = "YOUR_WX_APP_ID"; // 填应用 AppId
        IWXAPI api = WXAPIFactory.createWXAPI(mAct, appid);

        // username and path come straight from the JavaScript caller; the request always targets
        // the release build of the mini program.
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = username; //填值，要拉起的小程序的username
        req.path = path;         //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }

    @JavascriptInterface
    public void openWXScan() {
        // Does nothing when no listener was given; any other work is left to the listener.
        if (listener != null) {
            listener.onOpenWXScanClick();
        }
    }

    private void openWeChat(Context context) {
        try {
            UMPostUtils.INSTANCE.onEvent(context, "to_wechat_scan");
            Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
            intent.putExtra("LauncherUI.From.Scaner.Shortcut", true);
            context.startActivity(intent);
            UMPostUtils.INSTANCE.onEvent(context, "134_b_version_to_wechat_scan");
        } catch (Exception e) {
            ToastUtil.showToast(context, "打开微信失败，请下载或主动打开");
        }
    }
}
