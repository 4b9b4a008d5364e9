/*
 * Hosts the splash view from activity_launch and finishes as soon as the splash fails, completes
 * or is skipped. Showing and clicking leave the activity open.
 */
package com.dorvalia.prompterdark.view.activity;

import com.dorvalia.prompterdark.R;
import com.dorvalia.prompterdark.view.activity.base.BaseActivity;
import com.dorvalia.prompterdark.weight.ViewSplash;
import com.ido.news.splashlibrary.callback.SplashCallBack;

/**
 * 热启动广告页：回到前台时显示开屏，开屏结束后关闭，回到用户原来的界面
 */
public class FetchADActivity extends BaseActivity {

    @Override
    protected int setLayout() {
        return R.layout.activity_launch;
    }

    @Override
    protected void init() {
        ViewSplash vSplash = findViewById(R.id.vSplash);
        // Each of the three ending callbacks calls finish, which returns the user to the activity
        // below this one.
        vSplash.showSplash(new SplashCallBack() {
            @Override
            public void onFailed() {
                finish();
            }

            @Override
            public void onShow() {
            }

            @Override
            public void onSuccess() {
                finish();
            }

            @Override
            public void onSkip() {
                finish();
            }

            @Override
            public void onClick() {
            }
        });
    }
}
