/*
 * Base class for the app's screens. onCreate makes the status bar transparent, makes the window
 * resize when the keyboard opens, inflates the subclass layout from setLayout(), registers with
 * EventBus and ActivityManager, and wires an optional back button. It calls init() last, so
 * subclasses can find their views there. The navigation helpers wrap startActivity, pass a Bundle
 * under one intent key and add a fade transition. A clipboard event is handled through a static
 * flag shared by all instances, so only one prompt shows at a time. Two helpers fetch the ad and
 * push config over the network and parse the JSON with Gson.
 */
package com.dorvalia.prompterdark.view.activity.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.dorvalia.prompterdark.AppConfig;
import com.dorvalia.prompterdark.Constant;
import com.dorvalia.prompterdark.R;
import com.dorvalia.prompterdark.db.bean.ConfigBean;
import com.dorvalia.prompterdark.event.EventClipboard;
import com.dorvalia.prompterdark.event.EventEmpty;
import com.dorvalia.prompterdark.net.CommonFunction;
import com.dorvalia.prompterdark.util.DialogUtil;
import com.dorvalia.prompterdark.util.StatusBarUtil;
import com.dorvalia.prompterdark.util.SystemUtil;
import com.dorvalia.prompterdark.util.ToastUtil;
import com.dorvalia.prompterdark.util.UMUtil;
import com.dorvalia.prompterdark.view.ActivityManager;
import com.dorvalia.prompterdark.view.activity.ActivityDocOperate;
import com.dorvalia.prompterdark.view.dialog.ICommonDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseActivity extends FragmentActivity {
    /**
     * Subclasses return the layout resource id that onCreate passes to setContentView.
     */
    protected abstract int setLayout();

    /**
     * Runs at the end of onCreate, after the layout is set and the back button is wired, so
     * findViewById works here.
     */
    protected abstract void init();

    private ImageView ivBack;

    private boolean showLock = false;

    /**
     * Static, so every live BaseActivity shares it. Each of them is registered with EventBus and
     * receives the same clipboard event, and this flag lets only the first one open the dialog.
     * Any of the dialog's three buttons resets it.
     */
    private static boolean isShowClipboardDialog = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView, so the layout is drawn under the transparent status bar from
        // the start.
        setMainStyleStatusBar(true);
        // The window resizes when the keyboard opens, which keeps input fields in view.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(setLayout());
        // Pairs with the unregister in onDestroy; EventBus keeps registered subscribers until they
        // are unregistered.
        EventBus.getDefault().register(this);
        ActivityManager.getAppManager().addActivity(this);
        // Layouts without an ivBack view give null here, and then no listener is set.
        ivBack = findViewById(R.id.ivBack);
        if (ivBack != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    back();
                }
            });
        }
        init();
    }

    /**
     * True draws content behind a transparent status bar and applies StatusBarUtil's light mode.
     * False paints the status bar white instead.
     */
    protected void setMainStyleStatusBar(boolean flag) {
        if (flag) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            StatusBarUtil.setStatusBarLightMode(this);
        } else {
            StatusBarUtil.setColor(this, Color.WHITE, 0);
            StatusBarUtil.setLightMode(this);
        }
    }

    public void redirectTo(Class<? extends Activity> cls) {
        redirectTo(cls, false);
    }

    public void redirectTo(Class<? extends Activity> cls, boolean shouldClose) {
        redirectTo(cls, shouldClose, null);
    }

    /**
     * Builds an explicit intent for cls. The bundle, if any, travels as a single extra under
     * Constant.IntentKeys.BUNDLE, and target screens read it back under the same key. With
     * shouldClose true, this activity finishes after starting the next one, so Back does not
     * return here. The fade is applied right after startActivity, which is where
     * overridePendingTransition must be called.
     */
    public void redirectTo(Class<? extends Activity> cls, boolean shouldClose, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(BaseActivity.this, cls);
        if (bundle != null) {
            intent.putExtra(Constant.IntentKeys.BUNDLE, bundle);
        }
        startActivity(intent);
        if (shouldClose) {
            finish();
        }
        setAnimationIn();
    }

    public void redirectToForResult(Class<? extends Activity> cls, int request) {
        redirectToForResult(cls, null, request);
    }

    /**
     * Uses the same bundle handling as redirectTo, and the request code comes back in
     * onActivityResult. The bundle is also passed as the options argument of
     * startActivityForResult.
     */
    public void redirectToForResult(Class<? extends Activity> cls, Bundle bundle, int request) {
        Intent intent = new Intent();
        intent.setClass(BaseActivity.this, cls);
        if (bundle != null) {
            intent.putExtra(Constant.IntentKeys.BUNDLE, bundle);
        }
        startActivityForResult(intent, request, bundle);
        setAnimationIn();
    }

    public void setAnimationIn() {
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    public void setAnimationOut() {
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Default action for ivBack; subclasses can override it. The transition is overridden after
     * finish so the fade applies to this exit.
     */
    protected void back() {
        finish();
        setAnimationOut();
    }

    @Subscribe
    public void onEvent(EventEmpty emptyEvent) {

    }

    /**
     * Receives new clipboard text. It records the text, logs an analytics action and shows a
     * notice dialog on the current top activity; confirming sends the text into the document
     * editor.
     */
    @Subscribe
    public void onEvent(final EventClipboard ec) {
        if (!isShowClipboardDialog) {
            // The text is stored in AppConfig before the dialog opens, whatever the user later
            // chooses.
            AppConfig.setLastClipBoardContent(ec.getContent());
            isShowClipboardDialog = true;
            UMUtil.getInstance(this).functionAction("JQB", "剪切板内容变化监听");
            DialogUtil.showCommonNotice(ActivityManager.currentActivity(), "监听到剪贴板上有新的的内容，要进行剧本创作吗？", new ICommonDialog() {
                @Override
                public void onSurePressed() {
                    try {
                        // When the top activity is already ActivityDocOperate, the text goes
                        // straight into it instead of opening a second editor.
                        if (ActivityManager.getCurrentActivityName().equals(ActivityDocOperate.class.getName())) {
                            ((ActivityDocOperate) ActivityManager.currentActivity()).setContent(ec.getContent());
                        } else {
                            // Otherwise it opens ActivityDocOperate with the last chosen type id,
                            // the copy operation code and the text.
                            Bundle bundle = new Bundle();
                            bundle.putString(Constant.IntentKeys.DOC_TYPE_ID, AppConfig.getLastChooseTypeId());
                            bundle.putInt(Constant.IntentKeys.DOC_TYPE_OPERATE, Constant.Define.DOC_OPERATE_COPY);
                            bundle.putString(Constant.IntentKeys.DOC_CONTENT, ec.getContent());
                            redirectTo(ActivityDocOperate.class, false, bundle);
                        }
                    } catch (Exception e) {
                        // An exception in either branch is caught and shown as a toast on the
                        // current activity.
                        ToastUtil.showToast(ActivityManager.currentActivity(), "发生不可预知的异常，请在创建剧本页面手动操作复制");
                    }
                    // Reset after the try, so the next clipboard event can prompt again whether or
                    // not the action worked.
                    isShowClipboardDialog = false;
                }

                @Override
                public void onCancelPressed() {
                    isShowClipboardDialog = false;
                }

                @Override
                public void onClosePressed() {
                    isShowClipboardDialog = false;
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Requests the config under Constant.AD_CONFIG. On success the response is parsed into
     * AdConfigBean, and a log line is written only when code is 200 and data is present. A parse
     * failure is caught with no output.
     */
    protected void getAdConfig() {
        CommonFunction.getConfig(Constant.AD_CONFIG, new CommonFunction.onResult() {
            @Override
            public void onSuccess(int statusCode, String response) {
                try {
                    Gson gson = new Gson();
                    ConfigBean.AdConfigBean adConfigBean = gson.fromJson(response, ConfigBean.AdConfigBean.class);
                    if (adConfigBean.getCode() == 200 && adConfigBean.getData() != null) {
                        Log.i(AppConfig.APP_TAG + "getAdConfig", "=========================获取配置结束==========================");
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFail(String error) {
                Log.i(AppConfig.APP_TAG + "getAdConfig", "=========================error:" + error + "==========================");
                Log.i(AppConfig.APP_TAG + "getAdConfig", "=========================获取配置结束==========================");
                Log.i(AppConfig.APP_TAG + "getAdConfig", "=========================获取配置结束==========================");
            }
        });
    }

    protected void getPushConfig() {
        String url;
        String brand = SystemUtil.getDeviceBrand();
        // Query parameters are the package name, version code and device brand, giving
        // PUSH_CONFIG?bname=<package>&edition=<code>&cname=<brand>.
        url = Constant.PUSH_CONFIG + "?bname=" + SystemUtil.getPackageName(this) + "&edition=" + SystemUtil.getVersionCode(this) + "&cname=" + brand;
        CommonFunction.getPushConfig(url, new CommonFunction.onResult() {
            @Override
            public void onSuccess(int statusCode, String response) {
                try {
                    Gson gson = new Gson();
                    ConfigBean.PushConfigBean pushConfigBean = gson.fromJson(response, ConfigBean.PushConfigBean.class);
                    if (pushConfigBean.getStatus() == 1 && pushConfigBean.getData() != null) {
                        int flag = pushConfigBean.getData().getFlag();
                        Log.i(AppConfig.APP_TAG + "getPushConfig", "=========================flag:" + flag + "==========================");
                        Log.i(AppConfig.APP_TAG + "getPushConfig", "=========================获取配置结束==========================");
                    }
                    // The parsed bean is stored even when status is not 1 or data is null; only
                    // the log lines depend on that check.
                    AppConfig.setPushConfig(pushConfigBean);
                } catch (Exception e) {
                    // A parse failure, or any exception thrown while storing the bean, only logs
                    // the exception, and nothing is stored.
                    Log.i(AppConfig.APP_TAG + "getPushConfig", "=========================获取配置失败！==========================");
                    Log.i(AppConfig.APP_TAG + "getPushConfig", "=========================" + e.toString());
                    Log.i(AppConfig.APP_TAG + "getPushConfig", "=========================获取配置结束==========================");
                }
            }

            @Override
            public void onFail(String error) {
                Log.i(AppConfig.APP_TAG + "getPushConfig", "=========================error:" + error + "==========================");
                Log.i(AppConfig.APP_TAG + "getPushConfig", "=========================获取配置结束==========================");
            }
        });
    }
}
