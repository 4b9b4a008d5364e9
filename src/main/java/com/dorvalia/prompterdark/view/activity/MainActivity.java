/*
 * Main screen of the app. It has four bottom tabs, each bound to a fragment class, and
 * BaseTabActivity swaps the content through changeTabs. On init it binds FloatService and keeps
 * the binder in a static field, so the static showFloatWindow can reach the floating window.
 * @Subscribe handlers react to document-type changes, orientation changes, permission requests and
 * document open or edit requests. A full-screen video from TT_FullVideo is shown when the
 * KGSManager status check passes, both at init and on a new intent flagged from the splash screen.
 * The clipboard is checked once, on the first resume.
 */
package com.dorvalia.prompterdark.view.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import api.ttfullvideo.FullVideo_API_TT;

import com.dotools.toutiaolibrary.TT_FullVideo;
import com.dotools.umlibrary.UMPostUtils;
import com.dtbus.ggs.KGSManager;
import com.dorvalia.prompterdark.AppConfig;
import com.dorvalia.prompterdark.Constant;
import com.dorvalia.prompterdark.R;
import com.dorvalia.prompterdark.event.EventChangeDocType;
import com.dorvalia.prompterdark.event.EventClipboard;
import com.dorvalia.prompterdark.event.EventDocEdit;
import com.dorvalia.prompterdark.event.EventOpenDocOnBoard;
import com.dorvalia.prompterdark.event.EventPermissionRequest;
import com.dorvalia.prompterdark.event.EventScreenOrientation;
import com.dorvalia.prompterdark.event.EventShowWeakAppNotice;
import com.dorvalia.prompterdark.service.FloatService;
import com.dorvalia.prompterdark.service.FloatServiceConnection;
import com.dorvalia.prompterdark.util.PermissionUtil;
import com.dorvalia.prompterdark.util.SystemUtil;
import com.dorvalia.prompterdark.util.ToastUtil;
import com.dorvalia.prompterdark.util.UMUtil;
import com.dorvalia.prompterdark.view.OnMultiClickListener;
import com.dorvalia.prompterdark.view.activity.base.BaseTabActivity;
import com.dorvalia.prompterdark.view.fragment.Fragment1;
import com.dorvalia.prompterdark.view.fragment.Fragment3;
import com.dorvalia.prompterdark.view.fragment.Fragment4;
import com.dorvalia.prompterdark.view.fragment.WriteFragment;
import com.dorvalia.prompterdark.weight.MainTabBtn;
import com.dorvalia.prompterdark.weight.MainTabCircle;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends BaseTabActivity<MainTabBtn> {
    private static final String TAG = "MainActivity";
    private static final int QUIT_TIME_LENGTH = 2000;//退出程序时间阈值

    /**
     * Starts true and is cleared after the first onResume, so the clipboard check runs only once
     * per activity instance.
     */
    private boolean isFirstLoad = true;

    private MainTabCircle vBottomShadowCircle;
    private View vBottomShadow;
    private LinearLayout llMenu;

    private MainTabBtn mt1, mt2, mt3, mt4;
    private RelativeLayout rlAdd, rlBottom, rlAll, viewContain;
    /**
     * Null until init selects mt1; onEvent(EventScreenOrientation) and onActivityResult rely on it
     * afterwards.
     */
    private MainTabBtn currentTab;

    /**
     * Static so that showFloatWindow can reach the service without an activity reference; it is
     * replaced on each connection and cleared when the activity is destroyed.
     */
    private static FloatService.FloatBinder floatBinder;
    private FloatServiceConnection floatConnection;

    /**
     * Starts at 0, so the first back press always counts as outside QUIT_TIME_LENGTH and only
     * shows the toast.
     */
    private long backTime = 0;

    /**
     * Set by EventShowWeakAppNotice and reset inside checkOpenAuthorize, so each notice triggers
     * at most one recheck on a later resume.
     */
    private boolean showWeakUpAppDialogOnResume;

    /**
     * Holds the latest video loader so onObClose can destroy it; each showInteraction call
     * replaces it with a new instance.
     */
    private TT_FullVideo tt=null;

    @Override
    protected int setLayout() {
        return R.layout.activity_main;
    }

    /**
     * The video is shown only when both the status check passes and the intent carries
     * isSplash=true; a missing extra defaults to false.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        boolean isSplash = intent.getBooleanExtra("isSplash",false);
        if(KGSManager.Companion.getKGStatus(KGSManager.Companion.getFULLSCREEN_VIDEO(), getApplicationContext())&&isSplash){
            showInteraction();
        }
    }

    /**
     * Loads and shows a full-screen video. The callbacks only report analytics events for show,
     * click, skip and load failure, plus cleanup on close.
     */
    private void showInteraction(){
         tt = new TT_FullVideo();
        tt.LoadTTFullVideo(this,"5214667","950040375", 1,false,1,new FullVideo_API_TT.TTFullVideoListener() {
            @Override
            public void onVideoComplete() {


            }


            @Override
            public void onObShow() {
                UMPostUtils.INSTANCE.onEvent(getApplicationContext(),"main_chaping_show");
            }

            @Override
            public void onObVideoBarClick() {
                UMPostUtils.INSTANCE.onEvent(getApplicationContext(),"main_chaping_click");
            }

            // Releases the loader when the viewer closes the video; the field itself is not
            // cleared.
            @Override
            public void onObClose() {
                if(tt!=null){
                    tt.onDestroy();
                }
            }

            @Override
            public void onSkippedVideo() {
                UMPostUtils.INSTANCE.onEvent(getApplicationContext(),"main_chaping_skip");
            }

            // Load failures are reported to analytics and logged with the message and code;
            // nothing is retried.
            @Override
            public void onError(int i, String s) {
                UMPostUtils.INSTANCE.onEvent(getApplicationContext(),"main_chaping_pullfailed");
                Log.e("MainInteractionError",s+"--"+i);
            }
        });

    }

    @Override
    protected void init() {
        Log.d(TAG, "init: ");
        //初始化view
        mt1 = findViewById(R.id.mt1);
        mt2 = findViewById(R.id.mt2);
        mt3 = findViewById(R.id.mt3);
        mt4 = findViewById(R.id.mt4);
        rlAdd = findViewById(R.id.rlAdd);
        rlBottom = findViewById(R.id.rlBottom);
        vBottomShadow = findViewById(R.id.vBottomShadow);
        vBottomShadowCircle = findViewById(R.id.vBottomShadowCircle);
        llMenu = findViewById(R.id.llMenu);
        rlAll = findViewById(R.id.rlAll);
        viewContain = findViewById(R.id.viewContain);

        //设置页面所对应的fragment
        mt1.setmClass(Fragment1.class);
        mt2.setmClass(Fragment3.class);
        mt3.setmClass(WriteFragment.class);
        mt4.setmClass(Fragment4.class);

        // 注册监听
        clearTabs();
        // currentTab is still null here, so the first call switches from no tab to mt1 and shows
        // Fragment1 in mainContent.
        currentTab = changeTabs(currentTab, mt1, R.id.mainContent);
        rlAdd.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Bundle b = new Bundle();
                // The new document defaults to the last chosen type, which
                // onEvent(EventChangeDocType) keeps up to date.
                b.putString(Constant.IntentKeys.DOC_TYPE_ID, AppConfig.getLastChooseTypeId());
                b.putInt(Constant.IntentKeys.DOC_TYPE_OPERATE, Constant.Define.DOC_OPERATE_ADD);
                redirectTo(ActivityDocOperate.class, false, b);
            }
        });

        mt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentTab = changeTabs(currentTab, mt1, R.id.mainContent);
            }
        });
        mt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentTab = changeTabs(currentTab, mt2, R.id.mainContent);
            }
        });
        mt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentTab = changeTabs(currentTab, mt3, R.id.mainContent);
            }
        });
        mt4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentTab = changeTabs(currentTab, mt4, R.id.mainContent);
            }
        });

        //绑定服务
        floatConnection = new FloatServiceConnection(floatBinder);
        // The connection is built with the current static binder, which can be null on first
        // launch. When the service connects, the static field is replaced and the service is given
        // this activity as its main context.
        floatConnection.setiConnection(new FloatServiceConnection.IConnection() {
            @Override
            public void onConnect(FloatService.FloatBinder binder) {
                floatBinder = binder;
                floatBinder.setMainContext(MainActivity.this);
            }
        });
        Intent intent = new Intent(this, FloatService.class);
        bindService(intent, floatConnection, BIND_AUTO_CREATE);

        checkOpenAuthorize();
        getAdConfig();
        getPushConfig();
        // Same status check as onNewIntent but without the splash flag, so every fresh init may
        // show the video.
        if(KGSManager.Companion.getKGStatus(KGSManager.Companion.getFULLSCREEN_VIDEO(), getApplicationContext())){
            showInteraction();
        }
    }

    /**
     * 检查启动权限、自启动权限，引导用户打开
     */
    private void checkOpenAuthorize() {
        if (!PermissionUtil.checkPhoneBackstagePop(this)) {
            PermissionUtil.showCheckBgActivityOpenDialog(this);
        }
        // Reset even when the dialog was not needed, so onResume does not repeat the check until
        // another EventShowWeakAppNotice arrives.
        showWeakUpAppDialogOnResume = false;
    }

    /**
     * Empties viewContain before each switch, so any view a tab put there (see getBaseView) does
     * not stay over the next tab.
     */
    @Override
    protected MainTabBtn changeTabs(MainTabBtn currentTab, MainTabBtn newTab, int mainContentId) {
        viewContain.removeAllViews();
        return super.changeTabs(currentTab, newTab, mainContentId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (showWeakUpAppDialogOnResume) {
            checkOpenAuthorize();
        }

        if (isFirstLoad) {
            ClipboardManager cbm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            try {
                if (cbm != null) {
                    if (cbm.hasPrimaryClip() && cbm.getPrimaryClip().getItemCount() > 0) {
                        CharSequence cs = cbm.getPrimaryClip().getItemAt(0).getText();
                        // Posts EventClipboard only when the clip text is non-empty, a previous
                        // clipboard value is stored, and the text differs from it. With stored
                        // "abc" and clip "abcd" it posts; with nothing stored it never posts.
                        if (!TextUtils.isEmpty(cs) && !"".equals(AppConfig.getLastClipBoardContent()) && !cs.toString().equals(AppConfig.getLastClipBoardContent())) {
                            EventBus.getDefault().post(new EventClipboard(cs.toString()));
                        }
                    }
                }
                UMUtil.getInstance(this).functionAction("SY_JQB", "首页启动_剪切板内容变化监听");
            } catch (Exception e) {
            }
            isFirstLoad = false;
        }
    }

    /**
     * Unbinds before clearing the static binder. After this, showFloatWindow has no binder until a
     * new MainActivity connects.
     */
    @Override
    protected void onDestroy() {
        unbindService(floatConnection);
        floatBinder = null;
        super.onDestroy();
    }

    /**
     * Goes through the click listener, so it uses the same changeTabs path as a user tap.
     */
    public void clickTab1() {
        mt1.performClick();
    }

    @Subscribe
    public void onEvent(EventChangeDocType event) {
        AppConfig.setLastChooseTypeId(event.getTypeId());
    }

    @Subscribe
    public void onEvent(EventScreenOrientation event) {
        if (event.getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT) {
            rlBottom.setVisibility(View.VISIBLE);
        } else {
            // In landscape the bar is hidden only while mt2 (Fragment3) is current; other tabs
            // keep the bar's current visibility.
            if (currentTab == mt2) rlBottom.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onEvent(EventShowWeakAppNotice event) {
        this.showWeakUpAppDialogOnResume = true;
    }

    @Subscribe
    public void onEvent(EventPermissionRequest event) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (event.getPermissionArray() != null) {
                    // After 500 ms, camera permission is requested for any non-null array. The
                    // capture is launched only when the event's array equals cameraPermission.
                    PermissionUtil.getPermission(PermissionUtil.cameraPermission, new PermissionUtil.IPermission() {
                        @Override
                        public void onSuccess() {
                            if (Arrays.equals(PermissionUtil.cameraPermission, event.getPermissionArray())) {
                                Intent intent = new Intent("android.media.action.VIDEO_CAPTURE");
                                // A video quality of 0 asks the capture app for low quality;
                                // NEW_TASK launches it in its own task.
                                intent.putExtra("android.intent.extra.videoQuality", 0);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        }

                        @Override
                        public void onFail(List<String> deniedList) {
                            // Any denial, partial or full, ends here with a toast, and no capture
                            // is started.
                            ToastUtil.showToast(MainActivity.this, "所需权限被禁止，请在设置中查看");
                        }
                    });
                }
            }
        }, 500);
    }

    @Subscribe
    public void onEvent(EventOpenDocOnBoard event) {
        ActivityFullScreenScript.actionStart(this, event.getDocId());
    }

    /**
     * Switches to the write tab, then reads mt3's fragment 500 ms later. The cast relies on mt3
     * being bound to WriteFragment in init.
     */
    @Subscribe
    public void onEventDocEdit(EventDocEdit event) {
        Log.d(TAG, "onEventDocEdit: 收到文档编辑事件: " + event.toString());
        mt3.performClick();
        new Handler().postDelayed(() -> {
            WriteFragment writeFragment = (WriteFragment) mt3.getmFragment();
            writeFragment.update(event.getDocId(), event.getOpType(), event.getTypeId());
        }, 500);
    }

    /**
     * Every result is forwarded to the current tab's fragment. For the float-window request, it
     * also checks overlay permission; if granted, it records the overlay flag and starts
     * FloatService.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constant.IntentKeys.IntentRequest.REQUEST_FLOAT_WINDOW_OPEN) {
            currentTab.getmFragment().onActivityResult(requestCode, resultCode, data);
            if (SystemUtil.checkWindowPermission(this)) {
                AppConfig.setOverlay(true);
                startService(new Intent(this, FloatService.class));
            }
        }else{
            currentTab.getmFragment().onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Lets fragments hide the bottom bar with GONE, so it takes no space, and show it again.
     */
    public void setRlBottomVisible(boolean visible) {
        if (visible) {
            rlBottom.setVisibility(View.VISIBLE);
        } else {
            rlBottom.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the tab-button row inside the bottom bar; setRlBottomVisible changes the outer bar
     * instead.
     */
    public View getBottomMenu() {
        return llMenu;
    }

    /**
     * Static access to the bound service; it uses whatever binder the last connection stored.
     */
    public static void showFloatWindow(String docId) {
        floatBinder.showWindow(docId);
    }

    @Override
    public void onBackPressed() {
        long now = System.currentTimeMillis();
        // Two presses within 2000 ms exit. For example, a press at 10000 and another at 11500 give
        // a gap of 1500, so the activity finishes; a press at 12500 instead gives 2500, which
        // shows the toast again and restarts the window.
        if (now - backTime > QUIT_TIME_LENGTH) {
            backTime = now;
            ToastUtil.showToast(this, "再次点击退出程序");
        } else {
            finish();
        }
    }

    @Override
    protected Context getContext() {
        return this;
    }

    /**
     * Returns the overlay container that changeTabs empties on every tab switch.
     */
    public View getBaseView() {
        return viewContain;
    }
}
