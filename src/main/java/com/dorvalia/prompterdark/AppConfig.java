/*
 * Central store for the app's settings and flags. Values that must survive restarts go through
 * SharedPreferenceUtil under keys from Constant.SharedPreferencesKey, with DocSettingBean,
 * RateBean and the push config saved as Gson JSON. The rate flag, the last chosen type id and the
 * window-visible flag live only in static fields and reset with the process. Ad, gift-link and
 * push switches are delegated to KGSManager. Static initialisation reads dimension resources
 * through MyApplication.getContext(), so the class must not load before that context exists.
 */
package com.dorvalia.prompterdark;

import android.content.Context;

import com.dtbus.ggs.KGSManager;
import com.google.gson.Gson;
import com.dorvalia.prompterdark.db.bean.ConfigBean;
import com.dorvalia.prompterdark.db.bean.DocSettingBean;
import com.dorvalia.prompterdark.db.bean.RateBean;
import com.dorvalia.prompterdark.util.SharedPreferenceUtil;
import com.dorvalia.prompterdark.util.StatusBarUtil;
import com.dorvalia.prompterdark.util.TimeUtil;

public class AppConfig {


    /**
     * Assigned by getDefaultSetting as 40% and 20% of screen width and height, e.g. 1080 x 2340
     * gives 432 and 468; both read 0 before that runs.
     */
    public static int BALL_WINDOW_X;
    public static int BALL_WINDOW_Y;

    //重要的字符串
    public static String APP_TAG = "PROMPTER_TAG_";//日志打印标签

    /**
     * The default of 60 lies between the two bounds, 10 and 120.
     */
    private static int READ_SPEED_DEFAULT = 60;
    public static int READ_SPEED_MAX = 10;
    public static int READ_SPEED_MIN = 120;

    /**
     * Both start at 0 and hold 0 until getDefaultSetting assigns them during a getSetting call.
     */
    public static int SCROLL_TEXT_HEIGHT_DEFAULT = 0;
    public static int SCROLL_TEXT_HEIGHT_MIN = 0;

    /**
     * Resource dimensions are truncated to int at class load, so all three need the application
     * context to be ready by then.
     */
    private static int TEXT_SIZE_DEFAULT = (int) MyApplication.getContext().getResources().getDimension(R.dimen.y44);//默认字体大小
    public static int TEXT_SIZE_MIN = (int) MyApplication.getContext().getResources().getDimension(R.dimen.y32);
    public static int TEXT_SIZE_MAX = (int) MyApplication.getContext().getResources().getDimension(R.dimen.y80);


    public static float TRANS_MAX = 1.0f;//窗口最大透明度
    public static float TRANS_MIN = 0.3f;//窗口最小透明度
    public static float TRANS_DEFAULT = 0.85f;//窗口默认透明度

    public static int SCROLL_DELAY_DEFAULT = 3;//文字开始滚动延迟时间
    public static int FLOAT_WINDOW_DELAY_DEFAULT = 3;//悬浮窗打开延迟时间


    private static boolean isHide = false;//隐藏窗口

    private static boolean isDiaryHasChanged = true;//提词器内容刷新
    /**
     * Kept in memory only, so it is false again after every process restart.
     */
    private static boolean isHasShowRateInProcess = false;//显示评分进度

    private static String lastChooseTypeId;//最后选择的分类

    /**
     * Memory-only counterpart of the persisted preference behind setOverlay and getOverlay;
     * nothing here keeps the two in step.
     */
    private static boolean showWindow = false;//是否显示悬浮窗

    /**
     * True while the stored value is 0 or absent; the stored value must be an Integer, or the
     * unboxing cast throws.
     */
    public static boolean isFirstStart() {
        int isFirst = (int) SharedPreferenceUtil.getParam(Constant.SharedPreferencesKey.sp_first_launch, 0);
        return isFirst == 0;
    }

    /**
     * 是否允许打开广告
     *
     * @param context
     * @return
     */
    public static boolean isAdOpen(Context context) {
        // Each of these three switches asks KGSManager for the status of its own key (GDT, GIFT or
        // GJX) for the given context.
        return KGSManager.Companion.getKGStatus(KGSManager.Companion.getGDT(), context);
    }

    /**
     * 是否允许打开连接
     *
     * @param context
     * @return
     */
    public static boolean isGiftLinkOpen(Context context) {
        return KGSManager.Companion.getKGStatus(KGSManager.Companion.getGIFT(), context);
    }

    /**
     * 是否允许打开推送
     *
     * @param context
     * @return
     */
    public static boolean isPushOpen(Context context) {
        return KGSManager.Companion.getKGStatus(KGSManager.Companion.getGJX(), context);
    }

    //是否悬浮窗移动时保存位置信息
    public static void setOperateSave(boolean isSave) {
        SharedPreferenceUtil.setParam(Constant.SharedPreferencesKey.sp_operate_save, isSave);
    }

    public static boolean isOperateSave() {
        return (boolean) SharedPreferenceUtil.getParam(Constant.SharedPreferencesKey.sp_operate_save, false);
    }

    //当前配置
    public static DocSettingBean getSetting() {
        // Java evaluates the default argument eagerly, so every call rebuilds the default bean and
        // reruns the static assignments in getDefaultSetting even when JSON is already stored.
        // Each call returns a new bean, and edits persist only after setSetting.
        String setting = (String) SharedPreferenceUtil.getParam(Constant.SharedPreferencesKey.sp_setting, new Gson().toJson(getDefaultSetting()));
        return new Gson().fromJson(setting, DocSettingBean.class);
    }

    public static void setSetting(DocSettingBean bean) {
        SharedPreferenceUtil.setParam(Constant.SharedPreferencesKey.sp_setting, new Gson().toJson(bean));
    }

    //是否显示悬浮窗
    public static void setOverlay(boolean show) {
        SharedPreferenceUtil.setParam(Constant.SharedPreferencesKey.sp_overlay, show);
    }

    //获取悬浮窗的开启状态
    public static boolean getOverlay() {
        return (boolean) SharedPreferenceUtil.getParam(Constant.SharedPreferencesKey.sp_overlay, false);
    }

    private static DocSettingBean getDefaultSetting() {
        // Example: screen height 2000, status bar 60 and y220 resolving to 200 px give 1000 - 60 -
        // 200 = 740.
        SCROLL_TEXT_HEIGHT_DEFAULT = MyApplication.getScreenHeight() / 2 - StatusBarUtil.getStatusBarHeight(MyApplication.getContext()) - (int) MyApplication.getContext().getResources().getDimension(R.dimen.y220);
        SCROLL_TEXT_HEIGHT_MIN = (int) MyApplication.getContext().getResources().getDimension(R.dimen.y200);

        BALL_WINDOW_X = (int) (MyApplication.getScreenWidth() * 0.4);
        BALL_WINDOW_Y = (int) (MyApplication.getScreenHeight() * 0.2);

        DocSettingBean setting = new DocSettingBean();
        setting.setBgColor(MyApplication.getContext().getResources().getColor(R.color.bg_prompter3));
        setting.setTextColor(MyApplication.getContext().getResources().getColor(R.color.text_prompter2));
        setting.setDelayWindow(0);
        setting.setDelayScroll(0);
        // Negative quarter of the screen height, e.g. -500 for a 2000-pixel screen.
        setting.setWindowY(-(MyApplication.getScreenHeight() / 4));
        setting.setShowLine(true);

        setting.setSpeed(READ_SPEED_DEFAULT);
        setting.setTextSize(TEXT_SIZE_DEFAULT);
        setting.setWindowTrans(TRANS_DEFAULT);
        setting.setBallX(BALL_WINDOW_X);
        setting.setBallY(BALL_WINDOW_Y);
        return setting;
    }

    public static boolean isHasClickRate() {
        return (boolean) SharedPreferenceUtil.getParam(Constant.SharedPreferencesKey.sp_rate_app, false);
    }

    public static void setAppRate(boolean isRate) {
        SharedPreferenceUtil.setParam(Constant.SharedPreferencesKey.sp_rate_app, isRate);
    }

    public static boolean isFirstStartByDay() {
        // On the very first launch the key is missing and defaults to today, so that first day
        // returns false.
        String lastDate = (String) SharedPreferenceUtil.getParam(Constant.SharedPreferencesKey.sp_last_launch_date, TimeUtil.formatLong2yyyyMMdd(System.currentTimeMillis()));
        // Returns true only once per calendar day; the date is saved before returning, also on the
        // very first call, so a second call on the same day returns false.
        if (!lastDate.equals(TimeUtil.formatLong2yyyyMMdd(System.currentTimeMillis()))) {
            SharedPreferenceUtil.setParam(Constant.SharedPreferencesKey.sp_last_launch_date, TimeUtil.formatLong2yyyyMMdd(System.currentTimeMillis()));
            return true;
        } else {
            SharedPreferenceUtil.setParam(Constant.SharedPreferencesKey.sp_last_launch_date, lastDate);
            return false;
        }
    }

    public static void setLastClipBoardContent(String contents) {
        SharedPreferenceUtil.setParam(Constant.SharedPreferencesKey.sp_clip_board, contents);
    }

    public static String getLastClipBoardContent() {
        // Empty string when nothing has been stored yet.
        return (String) SharedPreferenceUtil.getParam(Constant.SharedPreferencesKey.sp_clip_board, "");
    }

    public static boolean isIsHasShowRateInProcess() {
        return isHasShowRateInProcess;
    }

    public static void setIsHasShowRateInProcess(boolean isHasShowRateInProcess) {
        AppConfig.isHasShowRateInProcess = isHasShowRateInProcess;
    }

    /**
     * Falls back to a bean stamped with the current time and RATE_IN both when nothing is stored
     * and when reading or parsing throws.
     */
    public static RateBean getLastRateShow() {
        try {
            String bean = (String) SharedPreferenceUtil.getParam(Constant.SharedPreferencesKey.sp_rate_app_date, new Gson().toJson(new RateBean(System.currentTimeMillis(), Constant.Define.RATE_IN)));
            return new Gson().fromJson(bean, RateBean.class);
        } catch (Exception e) {
            return new RateBean(System.currentTimeMillis(), Constant.Define.RATE_IN);
        }
    }

    public static void setLastRateShow(RateBean bean) {
        SharedPreferenceUtil.setParam(Constant.SharedPreferencesKey.sp_rate_app_date, new Gson().toJson(bean));
    }

    public static void setPushConfig(ConfigBean.PushConfigBean configBean) {
        SharedPreferenceUtil.setParam(Constant.SharedPreferencesKey.sp_push_menu, new Gson().toJson(configBean));
    }

    public static ConfigBean.PushConfigBean getPushConfig() {
        // Null when nothing is stored, so callers must check; unlike getLastRateShow, malformed
        // JSON is not caught here.
        String bean = (String) SharedPreferenceUtil.getParam(Constant.SharedPreferencesKey.sp_push_menu, "");
        if (bean == null || "".equals(bean))
            return null;
        return new Gson().fromJson(bean, ConfigBean.PushConfigBean.class);
    }

    /**
     * Memory-only and null until first set.
     */
    public static void setLastChooseTypeId(String lastChooseTypeId) {
        AppConfig.lastChooseTypeId = lastChooseTypeId;
    }

    public static String getLastChooseTypeId() {
        return lastChooseTypeId;
    }


    public static boolean isShowWindow() {
        return showWindow;
    }

    public static void setShowWindow(boolean showWindow) {
        AppConfig.showWindow = showWindow;
    }

    /**
     * 是否已请求定位权限
     */
    public static boolean hasRequestLocation() {
        // Stores whatever flag the caller passed; nothing here checks the actual permission state.
        return (boolean) SharedPreferenceUtil.getParam(Constant.SharedPreferencesKey.sp_permission_location, false);
    }

    public static void setRequestLocation(boolean hasRequest) {
        SharedPreferenceUtil.setParam(Constant.SharedPreferencesKey.sp_permission_location, hasRequest);
    }

    /**
     * 是否已请求电话权限
     */
    public static boolean hasRequestPhoneState() {
        return (boolean) SharedPreferenceUtil.getParam(Constant.SharedPreferencesKey.sp_permission_phone_state, false);
    }

    public static void setRequestPhoneState(boolean hasRequest) {
        SharedPreferenceUtil.setParam(Constant.SharedPreferencesKey.sp_permission_phone_state, hasRequest);
    }
}
