/*
 * Manages one overlay view placed through the WindowManager. A subclass first inflates a layout
 * with inflate() and calls create() to get the WindowManager, and then show() builds LayoutParams
 * from mViewMode and adds the view. hide, gone and toggleVisibility only change the visibility of
 * that view, and remove() takes it out of the window and clears pending handler work. The instance
 * is an EventBus subscriber from construction until remove(), and the next show() registers it
 * again. openCamera starts video capture or posts a permission request event.
 */
package com.dorvalia.prompterdark.weight;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.IdRes;

import com.dorvalia.prompterdark.event.EventEmpty;
import com.dorvalia.prompterdark.event.EventPermissionRequest;
import com.dorvalia.prompterdark.util.FloatWindowParamManager;
import com.dorvalia.prompterdark.util.LogUtil;
import com.dorvalia.prompterdark.util.PermissionUtil;
import com.dorvalia.prompterdark.util.SystemUtil;
import com.dorvalia.prompterdark.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FloatBase {

    public static final String TAG = "AbsFloatBase";
    Context mContext;

    WindowManager mWindowManager;
    View mInflate;
    WindowManager.LayoutParams mLayoutParams;
    /**
     * Set only after addView succeeds and cleared by remove(); while true, show() only makes the
     * view visible again.
     */
    private boolean mAdded;
    /**
     * 布局隐藏时改变为透明模式，该模式占位空间，依然会刷新
     */
    private boolean mInvisibleNeed = false;
    /**
     * 是否需要获取焦点，这个获取焦点，主要是后台操作等需求
     */
    private boolean mRequestFocus = false;
    /**
     * 模式
     * </p>
     * {@link #FULLSCREEN_TOUCHABLE}获取焦点，使用整个屏幕<br>
     * {@link #FULLSCREEN_NOT_TOUCHABLE}不可获取焦点，整个屏幕<br>
     * {@link #WRAP_CONTENT_TOUCHABLE}，宽高一自适应，可获取焦点<br>
     * {@link #WRAP_CONTENT_NOT_TOUCHABLE}宽高一自适应，不可获取焦点
     */
    int mViewMode = WRAP_CONTENT_NOT_TOUCHABLE;

    /**
     * -- 使用整个屏幕，获取焦点
     */
    static final int FULLSCREEN_TOUCHABLE = 1;
    /**
     * -- 使用整个屏幕，不可获取焦点，点击穿透，反应到手机上，就是，当前可以点击手机，WindowManager不可点击
     */
    static final int FULLSCREEN_NOT_TOUCHABLE = 2;
    /**
     * -- 宽高自适应，可获取焦点
     */
    static final int WRAP_CONTENT_TOUCHABLE = 3;
    /**
     * -- 宽高自适应，不可获取焦点，触摸穿透。
     */
    static final int WRAP_CONTENT_NOT_TOUCHABLE = 4;

    /**
     * Bound to the main looper; remove() clears every pending callback and message so none run
     * after the overlay is gone.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Registers with EventBus at construction; remove() unregisters it and a later show() registers
     * it again.
     */
    public FloatBase(Context context) {
        mContext = context;
        EventBus.getDefault().register(this);
    }

    /**
     * 设置隐藏时需不需要，占位
     *
     * @param need true 隐藏时仍占位
     */
    public void setInvisibleNeed(boolean need) {
        mInvisibleNeed = need;
    }

    public void requestFocus(boolean isRequestFocus) {
        mRequestFocus = isRequestFocus;
    }

    /**
     * Gets the service from the application context, so the WindowManager is not tied to one
     * activity. Returns this so calls can chain.
     */
    public FloatBase create() {
        mWindowManager = (WindowManager) mContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        return this;
    }

    /**
     * 显示悬浮窗
     */
    public synchronized void show() {
        // inflate() must run before show().
        if (mInflate == null) {
            throw new IllegalStateException("FloatView can not be null");
        }
        // The LayoutParams are not rebuilt on this path, so changes to mViewMode or mRequestFocus
        // take effect only after remove() and a new show().
        if (mAdded) {
            mInflate.setVisibility(View.VISIBLE);
            return;
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        getLayoutParam(mViewMode);
        mInflate.setVisibility(View.VISIBLE);
        // If addView fails, for example without overlay permission, mAdded stays false and a later
        // show() tries again.
        try {
            mWindowManager.addView(mInflate, mLayoutParams);
            mAdded = true;
        } catch (Exception e) {
            LogUtil.e(TAG, "添加悬浮窗失败！");
            ToastUtil.showToast(mContext, "添加悬浮窗失败，请检查悬浮窗权限");
        }
    }

    /**
     * 悬浮窗不可见，但是仍然占据空间
     */
    public void hide() {
        if (mInflate != null) {
            mInflate.setVisibility(View.INVISIBLE);
        }
    }

    public void gone() {
        if (mInflate != null) {
            mInflate.setVisibility(View.GONE);
        }
    }

    /**
     * 移除悬浮窗
     */
    public void remove() {
        // removeView throws for a view that is not attached, hence the isAttachedToWindow check;
        // mAdded is reset either way.
        if (mInflate != null && mWindowManager != null) {
            if (mInflate.isAttachedToWindow()) {
                mWindowManager.removeView(mInflate);
            }
            mAdded = false;
        }
        EventBus.getDefault().unregister(this);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 填充一个布局
     *
     * @param resource 布局资源id
     * @return 填充出的View
     */
    protected View inflate(int resource) {
        // The root is null, so the layout's own root params are dropped and the window placement
        // comes only from mLayoutParams.
        mInflate = View.inflate(mContext, resource, null);
        return mInflate;
    }

    /**
     * 查找一个View
     *
     * @param id
     * @param <T>
     * 为了不用用户进行转型，这里用泛型，不安全
     * @return
     */
    protected <T extends View> T findView(@IdRes int id) {
        T t = null;
        if (mInflate != null) {
            t = mInflate.findViewById(id);
        }
        return t;
    }

    /**
     * Maps each mode to FloatWindowParamManager's (fullscreen, touchable) pair; for example
     * WRAP_CONTENT_TOUCHABLE (3) gives (false, true). Any other value leaves the previous
     * mLayoutParams in place.
     */
    protected void getLayoutParam(int mode) {
        switch (mode) {
            case FULLSCREEN_TOUCHABLE:
                mLayoutParams = FloatWindowParamManager.getFloatLayoutParam(true, true);
                break;
            case FULLSCREEN_NOT_TOUCHABLE:
                mLayoutParams = FloatWindowParamManager.getFloatLayoutParam(true, false);
                break;
            case WRAP_CONTENT_TOUCHABLE:
                mLayoutParams = FloatWindowParamManager.getFloatLayoutParam(false, true);
                break;
            case WRAP_CONTENT_NOT_TOUCHABLE:
                mLayoutParams = FloatWindowParamManager.getFloatLayoutParam(false, false);
                break;
            default:
        }
        // Clearing FLAG_NOT_FOCUSABLE lets the window take focus in any of the four modes.
        if (mRequestFocus) {
            mLayoutParams.flags = mLayoutParams.flags & ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }
    }

    /**
     * 获取当前布局是否可见
     *
     * @return true 可见，反之不可见
     */
    public boolean getVisibility() {
        // INVISIBLE and GONE both count as not visible, so toggleVisibility shows a view hidden
        // either way.
        return mInflate != null && mInflate.getVisibility() == View.VISIBLE;
    }

    /**
     * 切换显示
     * <p>
     * 通过 {@link #setInvisibleNeed(boolean)}区分是否设置需不需要占位
     */
    public void toggleVisibility() {
        if (mInflate != null) {
            if (getVisibility()) {
                if (mInvisibleNeed) {
                    hide();
                } else {
                    gone();
                }
            } else {
                show();
            }
        }
    }

    /**
     * The notice dialog appears when the background pop check fails, but the method carries on to
     * the camera check anyway.
     */
    protected void openCamera() {
        if(!PermissionUtil.checkPhoneBackstagePop(mContext))
        {
            new ViewOutDialogNotice(mContext).create().show();
        }

        if(!SystemUtil.hasCarema())
        {
            ToastUtil.showToast(mContext, "未发现相机设备");
            return;
        }

        // EXTRA_VIDEO_QUALITY 0 asks for low quality. FLAG_ACTIVITY_NEW_TASK is needed because
        // mContext may not be an Activity.
        if(PermissionUtil.checkPermission(PermissionUtil.cameraPermission)) {
            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }else{
            // Without permission it posts the permission list for a subscriber to request, then
            // sends the user to the home screen.
            EventPermissionRequest eventPermissionRequest = new EventPermissionRequest();
            eventPermissionRequest.setPermissionArray(PermissionUtil.cameraPermission);
            EventBus.getDefault().post(eventPermissionRequest);

            SystemUtil.jumpHome(mContext);
        }
    }

    /**
     * Empty handler so EventBus accepts this class as a subscriber.
     */
    @Subscribe
    public void onEvent(EventEmpty eventObj)
    {

    }

    public FloatBase getView() {
        return this;
    }
}
