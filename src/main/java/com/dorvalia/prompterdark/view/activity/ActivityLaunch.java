/*
 * Runs the launch flow. On a first start it asks for policy consent, starts the SDKs and polls
 * until the ad SDK reports ready; later starts go straight to the splash. The splash is either a
 * logo with a skip countdown or an ad splash view, and every path ends in doNext. doNext, onResume
 * and onPause share the mCanJump flag, so the jump to MainActivity happens only while the screen
 * is in the foreground. The final redirect is posted with a delay and dropped if the activity is
 * already finishing.
 */
package com.dorvalia.prompterdark.view.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.dotools.toutiaolibrary.TTManagerHolder;
import com.dotools.umlibrary.UMPostUtils;
import com.dtbus.ggs.KGSManager;
import com.ido.news.splashlibrary.callback.SplashCallBack;
import com.dorvalia.prompterdark.AppConfig;
import com.dorvalia.prompterdark.Constant;
import com.dorvalia.prompterdark.MyApplication;
import com.dorvalia.prompterdark.R;
import com.dorvalia.prompterdark.util.PermissionUtil;
import com.dorvalia.prompterdark.util.SdkUtil;
import com.dorvalia.prompterdark.util.SharedPreferenceUtil;
import com.dorvalia.prompterdark.util.ToastUtil;
import com.dorvalia.prompterdark.view.ActivityManager;
import com.dorvalia.prompterdark.view.activity.base.BaseActivity;
import com.dorvalia.prompterdark.view.dialog.DialogCommonNotice;
import com.dorvalia.prompterdark.view.dialog.ICommonDialog;
import com.dorvalia.prompterdark.view.dialog.WelcomeDialog;
import com.dorvalia.prompterdark.weight.ViewSplash;
import com.yanzhenjie.permission.AndPermission;

/**
 * 闪屏
 */

public class ActivityLaunch extends BaseActivity {
    /**
     * Gate shared by doNext, onResume, onPause and the ad click. It is false while the screen is
     * paused, and a doNext that finds it false only sets it, leaving the jump to the next doNext
     * or onResume.
     */
    private boolean mCanJump = false;

    private ViewSplash vSplash;
    private Handler handler = new Handler();

    /**
     * Failed readiness checks so far in waitForAdSdk.
     */
    private int count = 0;

    /**
     * Polls the ad SDK every 500 ms. With count starting at 0, checks run at 0, 0.5, … 2.5 s, six
     * tries in all. After the sixth fails, it forces the gate open so doNext goes on without any
     * splash.
     */
    private Runnable waitForAdSdk = new Runnable() {
        @Override
        public void run() {
            if (TTManagerHolder.getInitSuccess()) {
                showSp();
            } else {
                if (count >= 5) {
                    mCanJump = true;
                    doNext();
                } else {
                    count++;
                    handler.postDelayed(waitForAdSdk, 500);
                }

            }
        }
    };

    /**
     * Seconds shown on the logo splash skip label; only skipCountDown lowers it.
     */
    private int time = 2;

    private ImageView logo;
    private TextView splashSkip;

    @Override
    protected int setLayout() {
        return R.layout.activity_launch;
    }

    @Override
    protected void init() {
        vSplash = findViewById(R.id.vSplash);
        logo = findViewById(R.id.logo_icon);
        splashSkip = findViewById(R.id.splash_skip);
        showAgreement();

    }

    /**
     * 展示隐私政策
     */
    private void showAgreement() {
        // Consent is asked only on a first start; otherwise the splash is shown at once, without
        // initSdk being called here.
        if (AppConfig.isFirstStart()) {
            WelcomeDialog mWelcomeDialog = WelcomeDialog.newInstance(new WelcomeDialog.ButtonClickListener() {
                @Override
                public void onClickPositive(WelcomeDialog dialog) {
                    dialog.dismiss();
                    // Accepting records the grant and the first-launch flag before initSdk, so the
                    // next start skips this dialog.
                    UMPostUtils.INSTANCE.submitPolicyGrant(getApplicationContext(), true);
                    SharedPreferenceUtil.setParam(Constant.SharedPreferencesKey.sp_first_launch, 1);
                    initSdk();
                }

                @Override
                public void onClickNegative(WelcomeDialog dialog) {
                    dialog.dismiss();
                    // Declining opens a second notice. Agreeing there takes the same steps as the
                    // positive button, and refusing exits the app.
                    DialogCommonNotice noticeDialog = new DialogCommonNotice(ActivityLaunch.this);
                    noticeDialog.setMsgTxt("")
                            .setTitleTxt("温馨提示")
                            .setSureTxt("同意")
                            .setDialogWidth(MyApplication.getScreenWidth())
                            .setMsgTextSize(getResources().getDimension(R.dimen.y24))
                            .setCloseShow(false)
                            .setCancelTxt("拒绝")
                            .setCancelShow(true)
                            .setMsg2Txt("不同意服务协议将无法使用我们的产品和服务，并会退出应用。");
                    // Neither a touch outside nor the back key closes it, so the user must pick
                    // agree or refuse.
                    noticeDialog.setCanceledOnTouchOutside(false);
                    noticeDialog.setCancelable(false);
                    noticeDialog.setiCommonDialog(new ICommonDialog() {
                        @Override
                        public void onSurePressed() {
                            UMPostUtils.INSTANCE.submitPolicyGrant(getApplicationContext(), true);
                            SharedPreferenceUtil.setParam(Constant.SharedPreferencesKey.sp_first_launch, 1);
                            initSdk();
                        }

                        @Override
                        public void onCancelPressed() {
                            AppUtils.exitApp();
                        }

                        @Override
                        public void onClosePressed() {

                        }
                    });
                    noticeDialog.show();
                }
            });
            mWelcomeDialog.show(getSupportFragmentManager(), "welcome_dialog");

        } else {
            showSp();
        }
    }

    /**
     * 初始化SDK
     */
    private void initSdk() {
        SdkUtil.getInstance(getApplication()).initAllSdks(new SdkUtil.ISdk() {
            @Override
            public void onLoadPre() {
            }

            @Override
            public void onLoadComplete() {
                // Posted to the handler that also runs the later polls, so every readiness check
                // runs on the same thread.
                handler.post(waitForAdSdk);
            }

            @Override
            public void onLoadError() {
                // Without the SDKs the app does not go on: every activity is closed and the
                // process ends.
                ToastUtil.showToast("必要组件加载失败，请重新尝试！");
                ActivityManager.closeAllActivity();
                System.exit(0);
            }
        });
    }

    /**
     * 展示闪屏
     */
    private void showSp() {
        // When this status is on, the local logo with a countdown is shown instead of the ad
        // splash view.
        if (KGSManager.Companion.getKGStatus(KGSManager.Companion.getFULLSCREEN_VIDEO(), getApplicationContext())) {
            showLogoSplash();
        } else {
            // Failure, success and skip each lead to doNext; onShow does nothing.
            vSplash.showSplash(new SplashCallBack() {
                @Override
                public void onFailed() {
                    doNext();
                }

                @Override
                public void onShow() {
                }

                @Override
                public void onSuccess() {
                    doNext();
                }

                @Override
                public void onSkip() {
                    doNext();
                }

                @Override
                public void onClick() {
                    // 延时150毫秒后允许跳转
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mCanJump = true;
                        }
                    }, 150);
                }
            });
        }
    }

    /**
     * Shows the logo and a counting-down skip label. Any exception during setup falls back to
     * doNext.
     */
    private void showLogoSplash() {
        try {
            logo.setVisibility(View.VISIBLE);
            splashSkip.setVisibility(View.VISIBLE);
            splashSkip.setText("跳过" + time);
            splashSkip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabling the label and removing the pending countdown stop a second click
                    // or a later tick from calling doNext again.
                    splashSkip.setEnabled(false);
                    handler.removeCallbacks(skipCountDown);
                    doNext();
                }
            });
            handler.post(skipCountDown);
        } catch (Exception e) {
            e.printStackTrace();
            doNext();
        }
    }

    /**
     * Starting from time 2, the first run is posted at once, lowers time to 1 and reschedules
     * itself. The next run, one second later, finds time 1 and calls doNext.
     */
    private Runnable skipCountDown = new Runnable() {
        @Override
        public void run() {
            if (time == 1) {
                handler.removeCallbacks(skipCountDown);
                doNext();
            } else {
                time--;
                splashSkip.setText("跳过" + time);
                handler.postDelayed(skipCountDown, 1000);
            }
        }
    };

    /**
     * A first call with the gate closed only opens it and returns; the jump then comes from the
     * next call or from onResume. With the gate open, it goes on to checkPermission.
     */
    private void doNext() {
        if (!mCanJump) {
            mCanJump = true;
            return;
        }
        checkPermission();
    }

    private void checkPermission() {
        // Whether or not the permission is held, the code redirects after 500 ms.
        if (AndPermission.hasPermission(this, PermissionUtil.cardPermission)) {
            redirect2Main(500);
            return;
        }
        redirect2Main(500);
    }

    private void redirect2Main(long delay) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skipped once the activity is finishing, so a late second redirect cannot start
                // MainActivity again.
                if (!isFinishing()) {
                    redirect2Main();
                }
            }
        }, delay);
    }

    private void redirect2Main() {
        Intent intent = new Intent(ActivityLaunch.this, MainActivity.class);
        // Marks MainActivity as opened from the splash; finish then takes this screen off the back
        // stack.
        intent.putExtra("isSplash", true);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An open gate here means a doNext or an ad click came in while the screen was away, so
        // the jump resumes now. The gate is then opened for any later calls.
        if (mCanJump) {
            doNext();
        }
        mCanJump = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the gate so that callbacks firing while the screen is hidden do not navigate
        // away.
        mCanJump = false;
    }
}
