/*
 * Sets up the whole process when it starts. onCreate stores a static context and attaches a
 * ProcessLifecycleObserver, which it keeps told of the current activity. It registers with
 * EventBus and pre-initialises the analytics library, and initialises the other SDKs only when
 * this is not the first start. On first start it seeds the database with two document types and
 * one sample document. It then caches the display size in static fields and watches the system
 * clipboard, posting an EventClipboard whenever the first clip item's text differs from the last
 * text posted.
 */
package com.dorvalia.prompterdark;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.dotools.umlibrary.UMPostUtils;
import com.dorvalia.prompterdark.R;
import com.dorvalia.prompterdark.constants.UMConstants;
import com.dorvalia.prompterdark.db.bean.DocBean;
import com.dorvalia.prompterdark.db.bean.DocTypeBean;
import com.dorvalia.prompterdark.db.gen.DaoManager;
import com.dorvalia.prompterdark.db.gen.DocBeanDao;
import com.dorvalia.prompterdark.db.gen.DocTypeBeanDao;
import com.dorvalia.prompterdark.event.EventClipboard;
import com.dorvalia.prompterdark.event.EventEmpty;
import com.dorvalia.prompterdark.util.SdkUtil;
import com.dorvalia.prompterdark.util.ToastUtil;
import com.dorvalia.prompterdark.util.UMUtil;
import com.dorvalia.prompterdark.view.ActivityManager;

import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyApplication extends Application {

    private static final String TAG = "MyApplication";

    private static int screenWidth = 0;
    private static int screenHeight = 0;
    /**
     * Assigned first thing in onCreate, so getContext works for DaoManager and the other helpers
     * built during startup; it is null before onCreate runs.
     */
    private static Context context;
    /**
     * Last clipboard text that was posted, kept across listener calls so that a repeated
     * notification carrying the same text posts nothing.
     */
    private static String clipboardContent;
    private ProcessLifecycleObserver processLifecycleObserver;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before initDbData, because DaoManager builds its database helper from
        // getContext().
        context = this;
        processLifecycleObserver = new ProcessLifecycleObserver(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(processLifecycleObserver);

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                // Both created and resumed update the name, so the observer holds the activity now
                // in front; it checks that name against its exclusion list when the app returns.
                processLifecycleObserver.setNowShowActivityName(activity.getLocalClassName());
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                processLifecycleObserver.setNowShowActivityName(activity.getLocalClassName());
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {

            }
        });
        registerActivityLifecycleCallbacks(ActivityManager.getActivityLifecycleCallbacks(null));
        // EventBus rejects a subscriber that has no @Subscribe method, and onEvent(EventEmpty)
        // below is that method.
        EventBus.getDefault().register(this);
        preInitUM();
        // On first start the full SDK set is not initialised here.
        if (!AppConfig.isFirstStart()) {
            SdkUtil.getInstance(this).initAllSdks(null);
        }
        ToastUtil.init(this);
        // initDbData tests the same first-start flag, so seeding and the SDK skip above happen on
        // the same launch.
        initDbData();
        initScreen();

        registerClipEvents();
    }

    private void registerClipEvents() {
        ClipboardManager mClipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

        ClipboardManager.OnPrimaryClipChangedListener mPrimaryChangeListener = new ClipboardManager.OnPrimaryClipChangedListener() {
            @Override
            public void onPrimaryClipChanged() {
                try {
                    // No primary clip, or a clip with zero items, posts nothing; any exception
                    // while reading the clip is caught and the change is dropped.
                    if (mClipboardManager != null && mClipboardManager.hasPrimaryClip() && (mClipboardManager.getPrimaryClip().getItemCount() > 0)) {
                        CharSequence addedText = mClipboardManager.getPrimaryClip().getItemAt(0).getText();
                        // Example: copying "abc" twice posts one event, while "abc", then "xyz",
                        // then "abc" posts three.
                        if (addedText.toString().equals(clipboardContent)) {
                            return;
                        }
                        clipboardContent = addedText.toString();
                        EventBus.getDefault().post(new EventClipboard(addedText.toString()));
                    }
                } catch (Exception e) {
                }
            }
        };

        if (mClipboardManager != null) {
            mClipboardManager.addPrimaryClipChangedListener(mPrimaryChangeListener);
        }
    }


    private void initDbData() {
        // Only on first start. Both tables are emptied first, so after seeding they hold exactly
        // these rows even if data was already there.
        if (AppConfig.isFirstStart()) {
            DocTypeBeanDao typeBeanDao = DaoManager.getInstance().getmDaoSession().getDocTypeBeanDao();
            typeBeanDao.deleteAll();
            // Id "1" matches the typeId given to the sample document below, so DocBeanDao's join
            // links the two.
            DocTypeBean defaultType = new DocTypeBean("1", "默认分类", 1, System.currentTimeMillis() + "");
            // Uses id "-1" and type -1, apart from the default category, and its create time is a
            // fixed string instead of the clock.
            DocTypeBean plusType = new DocTypeBean("-1", "+", -1, "99999999999999999");
            typeBeanDao.insert(defaultType);
            typeBeanDao.insert(plusType);

            DocBeanDao docBeanDao = DaoManager.getInstance().getmDaoSession().getDocBeanDao();
            docBeanDao.deleteAll();
            DocBean docBean = new DocBean();
            docBean.setDId(UUID.randomUUID().toString());
            docBean.setTypeId("1");
            docBean.setDCreateTime(System.currentTimeMillis() + "");
            docBean.setDUpdateTime(System.currentTimeMillis() + "");
            docBean.setDContent(getResources().getString(R.string.default_doc_content));
            docBean.setDTitle(getResources().getString(R.string.default_doc_title));
            docBean.setDStatus(1);
            // Keyed on the random UUID set as dId above.
            docBeanDao.insertOrReplace(docBean);
        }
    }

    private void initScreen() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Writes the static field directly, so the setter call after it stores the same value
        // again.
        screenWidth = wm.getDefaultDisplay().getWidth();
        setScreenWidth(screenWidth);
        screenHeight = wm.getDefaultDisplay().getHeight();
        setScreenHeight(screenHeight);
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static void setScreenWidth(int screenWidth) {
        MyApplication.screenWidth = screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static void setScreenHeight(int screenHeight) {
        MyApplication.screenHeight = screenHeight;
    }

    /**
     * The cast holds because the only assignment to context is this Application instance in
     * onCreate.
     */
    public static MyApplication getContext() {
        return (MyApplication) context;
    }


    @Override
    public void onTerminate() {
        super.onTerminate();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(EventEmpty event) {

    }

    /**
     * Reads the channel through UMUtil and passes it with the app key to UMPostUtils; onCreate
     * calls this before any other SDK setup.
     */
    public void preInitUM() {
        String umengChannel = UMUtil.getUmengChannel(this);
        UMPostUtils.INSTANCE.preInit(this, UMConstants.UM_KEY, umengChannel);
    }

}
