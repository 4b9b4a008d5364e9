/*
 * Loads a page named in the intent's bundle into a WebView under a title bar with a back button.
 * init reads the url and title and turns on JavaScript and DOM storage. It shows a loading dialog
 * that the first progress update dismisses. Its client keeps normal links inside this view, hands
 * some schemes to other apps, and stops loading on certificate errors.
 */
package com.dorvalia.prompterdark.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvalia.prompterdark.Constant;
import com.dorvalia.prompterdark.R;
import com.dorvalia.prompterdark.util.DialogUtil;
import com.dorvalia.prompterdark.util.ToastUtil;
import com.dorvalia.prompterdark.view.activity.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 *WebView
 */

public class ActivityWebView extends BaseActivity {
    private ImageView ivBack;
    private TextView tvTitle;
    private WebView wbReport;
    /**
     * Read from the bundle in init and loaded there once all settings and clients are in place.
     */
    private String loadUrl;

    private String title;

    @Override
    protected int setLayout() {
        return R.layout.activity_web;
    }

    @Override
    protected void init() {
        tvTitle = findViewById(R.id.tvTitle);
        wbReport = findViewById(R.id.wbReport);
        ivBack = findViewById(R.id.ivBack);

        setMainStyleStatusBar(false);
        // Dismissed by the chrome client on the first progress callback, not only when loading
        // ends.
        DialogUtil.showLoading(this);

        Bundle bundle = getIntent().getBundleExtra(Constant.IntentKeys.BUNDLE);
        if(bundle != null){
            loadUrl = bundle.getString(Constant.IntentKeys.WEB_URL);
            title = bundle.getString(Constant.IntentKeys.TITLE);
            tvTitle.setText(title);
        }else{
            ToastUtil.showToast(this,"加载失败！");
            back();
        }

        wbReport.getSettings().setJavaScriptEnabled(true);
        wbReport.getSettings().setDomStorageEnabled(true);

        wbReport.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Runs on every progress change, so the loading dialog goes away as soon as any
                // progress is reported.
                DialogUtil.dismissLoading();
            }
        });

        wbReport.setWebViewClient(new WebViewClient(){
            // 重写shouldOverrideUrlLoading方法，使点击链接后不使用其他的浏览器打开。
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    // Urls with these schemes go to whatever app handles them through ACTION_VIEW.
                    // Returning true keeps the WebView from trying to load them itself.
                    if (url.startsWith("weixin://") //微信
                            || url.startsWith("alipays://") //支付宝
                            || url.startsWith("mailto:") //邮件
                            || url.startsWith("tel:")//电话
                            || url.startsWith("dianping://")//大众点评
                            ) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }else if(url.startsWith("https://wx.tenpay.com")){
                        Map<String,String> extraHeaders = new HashMap<>();
                        extraHeaders.put("Referer","http://referer.example");
                        view.loadUrl(url,extraHeaders);
                        return true;
                    }
                } catch (Exception e) { //防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
                    // startActivity throws when no app handles the scheme. Returning true swallows
                    // the error and leaves the current page as it is.
                    return true;
                }
                // Every other url opens in this same WebView instead of an outside browser.
                view.loadUrl(url);
                return true;
            }
            //证书错误时告知用户，页面不再加载
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                AlertDialog.Builder builder=new AlertDialog.Builder(ActivityWebView.this);
                builder.setMessage("ssl证书验证失败");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                builder.setOnKeyListener(new DialogInterface.OnKeyListener(){
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Only the back key's release is handled: it cancels the load and closes
                        // the dialog, and any other key falls through.
                        if(event.getAction() == KeyEvent.ACTION_UP && keyCode==KeyEvent.KEYCODE_BACK)
                        {
                            handler.cancel();
                            dialog.dismiss();
                            return true;
                        }
                        return false;
                    }
                });
                final AlertDialog dialog = builder.create();
                dialog.show();
            }

        });

        WebSettings webset = wbReport.getSettings();
        webset.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, http resources inside an https page are blocked.
            webset.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        wbReport.loadUrl(loadUrl);

        // The back icon uses the same back() as the path taken when the bundle is missing.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
