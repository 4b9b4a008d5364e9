/*
 * Runs the floating teleprompter window: it loads the document chosen by setDocId into a scrolling
 * text view and wires buttons for start/pause, full screen, landscape rotation, settings, camera,
 * hide and close. setDocId must come before create, and create before show, since show uses the
 * views and params create builds. Dragging the panel moves the window vertically and dragging the
 * scale handle resizes the text. Position and size go to AppConfig settings on hide and remove and
 * are read back by create and show. Hiding swaps this window for a ViewOutBall, and show removes
 * the ball again.
 */
package com.dorvalia.prompterdark.weight;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dorvalia.prompterdark.AppConfig;
import com.dorvalia.prompterdark.MyApplication;
import com.dorvalia.prompterdark.R;
import com.dorvalia.prompterdark.db.bean.DocBean;
import com.dorvalia.prompterdark.db.bean.DocSettingBean;
import com.dorvalia.prompterdark.db.helper.DocDbQuery;
import com.dorvalia.prompterdark.event.EventChangeDoc;
import com.dorvalia.prompterdark.event.EventChangeSettingOutWindow;
import com.dorvalia.prompterdark.util.LogUtil;
import com.dorvalia.prompterdark.util.PermissionUtil;
import com.dorvalia.prompterdark.util.StatusBarUtil;
import com.dorvalia.prompterdark.util.SystemUtil;
import com.dorvalia.prompterdark.util.UMUtil;
import com.dorvalia.prompterdark.view.OnMultiClickListener;

import org.greenrobot.eventbus.Subscribe;

public class ViewOutMain extends FloatBase {

    private MainTabBtn ivChange;
    private ImageView ivScale;
    private LinearLayout llAll;
    private RelativeLayout rlAll;
    private LinearLayout llTopMenu;
    private RelativeLayout rlBottomMenu;
    private RoundRect vBg;
    /**
     * These are raw screen coordinates. move works from the last MOVE position, so each step
     * applies only the delta since the previous event.
     */
    private float mDownX;
    private float mDownY;
    private float mLastMoveX;
    private float mLastMoveY;
    /**
     * windowY is the vertical offset set by dragging or read from settings; it is restored when
     * leaving full screen and persisted by saveBoardState.
     */
    private float windowY;
    private float windowX;
    /**
     * This is the text height used when leaving full screen. It comes from the saved height or the
     * app default, and becomes the screen width in landscape.
     */
    private int defaultScrollTextHeight;
    /**
     * This is the lower bound on the text height while resizing with the scale handle.
     */
    private int minScrollTextHeight;
    private ViewScrollText viewScrollText;
    private ViewOutSetting settingView;
    private String docId;
    /**
     * The ball window is shown while this window is hidden; show and removeBall remove it.
     */
    private ViewOutBall ballView;

    /**
     * Must be called before create, which looks the document up by this id.
     */
    public ViewOutMain setDocId(String docId) {
        this.docId = docId;
        return this;
    }

    public ViewOutMain(Context context) {
        super(context);
    }

    public void removeBall() {
        if (ballView != null) {
            ballView.remove();
        }
    }

    @Override
    public ViewOutMain create() {
        super.create();
        mViewMode = WRAP_CONTENT_TOUCHABLE;
        // A saved height of zero or less means none was saved, so the app default is used.
        if (AppConfig.getSetting().getWindowHeight() > 0) {
            defaultScrollTextHeight = AppConfig.getSetting().getWindowHeight();
        } else {
            defaultScrollTextHeight = AppConfig.SCROLL_TEXT_HEIGHT_DEFAULT;
        }
        minScrollTextHeight = AppConfig.SCROLL_TEXT_HEIGHT_MIN;

        inflate(R.layout.view_float_main);
        llAll = findView(R.id.llAll);
        rlAll = findView(R.id.rlAll);
        ImageView ivGo = findView(R.id.ivGo);

        ViewScrollText vScroll = findView(R.id.vScroll);
        MainTabBtn ivFull = findView(R.id.ivFull);
        // The listeners below capture this local vBg; the field is assigned from it further down
        // and is used by onEvent.
        RoundRect vBg = findView(R.id.vBg);
        llTopMenu = findView(R.id.llTopMenu);
        rlBottomMenu = findView(R.id.rlBottomMenu);
        ivScale = findView(R.id.ivScale);
        ivChange = findView(R.id.ivChange);
        vScroll.setIsOutWindow(true);

        vBg.setColor(mContext.getResources().getColor(R.color.black_light));
        vBg.setCorner(mContext.getResources().getDimension(R.dimen.x20));
        vBg.setAlpha(AppConfig.getSetting().getWindowTrans());
        final RelativeLayout.LayoutParams lm = (RelativeLayout.LayoutParams) vBg.getLayoutParams();
        // keep the background as tall as the content; only a changed height is set, since setting
        // the params lays the window out again and would call this listener without end
        llAll.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (lm.height == llAll.getMeasuredHeight()) {
                    return;
                }
                lm.height = llAll.getMeasuredHeight();
                vBg.setLayoutParams(lm);
                LogUtil.e(AppConfig.APP_TAG + "OUT_WINDOW", "set vBg height" + llAll.getMeasuredHeight());
            }
        });

        this.vBg = vBg;
        viewScrollText = vScroll;

        // If no document matches docId, the text view stays empty and no end-of-scroll listener is
        // installed.
        DocBean docBean = DocDbQuery.getInstance().getDocById(docId);
        if (docBean != null) {
            vScroll.setOperateVisible(false);
            vScroll.setShowLine(false);
            vScroll.setBackGroundColor(Color.TRANSPARENT);
            vScroll.setShowShadow(false);
            vScroll.setText(docBean.getDContent());
            // Reaching either end stops scrolling and clears ivGo's selected state, so the next
            // tap starts scrolling again instead of pausing.
            vScroll.setOnScrollListener(new ScrollViewAuto.ISmartScrollChangedListener() {
                @Override
                public void onScrolledToBottom() {
                    ivGo.setSelected(false);
                    vScroll.stopScroll();
                    UMUtil.getInstance(mContext).functionAction("XFC_TingZhiGunDong",
                            "悬浮窗页_滚动到底部_停止滚动");
                }

                @Override
                public void onScrolledToTop() {
                    ivGo.setSelected(false);
                    vScroll.stopScroll();
                    UMUtil.getInstance(mContext).functionAction("XFC_TingZhiGunDong",
                            "悬浮窗页_滚动到顶部_停止滚动");
                }
            });
        }

        ivFull.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // ivFull's selected state means full screen. Entering it removes the drag and
                // resize listeners, and sizes the text to fill the screen minus the status bar and
                // both menus: for example, 2000 minus 60, 120 and 100 gives 1720.
                if (!ivFull.isSelected()) {
                    ivFull.setSelected(true);
                    ivFull.setTabText("缩小");
                    llAll.setOnTouchListener(null);
                    ivScale.setOnTouchListener(null);
                    vScroll.getLayoutParams().height = MyApplication.getScreenHeight() - StatusBarUtil.getStatusBarHeight(mContext) - llTopMenu.getMeasuredHeight() - rlBottomMenu.getMeasuredHeight();
                    getLayoutParam(FULLSCREEN_TOUCHABLE);
                    // Shifts the window up by the status bar height.
                    mLayoutParams.y = -StatusBarUtil.getStatusBarHeight(mContext);
                    UMUtil.getInstance(mContext).functionAction("XFC_QuanPing", "悬浮窗页_点击_全屏");
                } else {
                    ivFull.setSelected(false);
                    ivFull.setTabText("放大");
                    llAll.setOnTouchListener(touchMoveListener);
                    ivScale.setOnTouchListener(touchMoveListener);
                    // Leaving full screen restores the listeners, the default text height and the
                    // last dragged vertical offset.
                    vScroll.getLayoutParams().height = defaultScrollTextHeight;
                    getLayoutParam(WRAP_CONTENT_TOUCHABLE);
                    mLayoutParams.y = (int) windowY;
                    UMUtil.getInstance(mContext).functionAction("XFC_QuanPing", "悬浮窗页_点击_缩小");
                }
                // The changed params take effect on the floating window only through this call.
                mWindowManager.updateViewLayout(mInflate, mLayoutParams);
            }
        });

        ivGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ivGo's selected state means scrolling. With a start delay set, a countdown
                // window is shown and scrolling starts only from its onStop callback, while ivGo
                // is marked selected straight away.
                if (!ivGo.isSelected()) {
                    if (AppConfig.getSetting().getDelayWindow() > 0) {
                        ViewOutCountDown countDown = new ViewOutCountDown(mContext);
                        countDown.create().show();
                        countDown.setiViewCountDown(new ViewOutCountDown.IViewCountDown() {
                            @Override
                            public void onStop() {
                                vScroll.startScroll();
                            }
                        });
                        // The callback is attached before the countdown starts, so onStop has a
                        // receiver.
                        countDown.startCountDown();
                    } else {
                        vScroll.startScroll();
                    }

                    UMUtil.getInstance(mContext).functionAction("XFC_KaiShiGunDong",
                            "悬浮窗页_点击_开始滚动");
                    ivGo.setSelected(true);
                } else {
                    ivGo.setSelected(false);
                    vScroll.pauseScroll();

                    UMUtil.getInstance(mContext).functionAction("XFC_ZanTingGunDong",
                            "悬浮窗页_点击_暂停滚动");
                }
            }
        });

        findView(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The settings window is a separate floating window, so it is removed first;
                // otherwise it would stay on screen after this one closes.
                if (settingView != null) {
                    settingView.remove();
                }

                // Without the background pop-up permission, the notice dialog explains how to
                // return to the app; otherwise the user is sent to the home screen.
                if (!PermissionUtil.checkPhoneBackstagePop(mContext)) {
                    new ViewOutDialogNotice(mContext).create().show();
                } else {
                    SystemUtil.jumpHome(mContext);
                }

                UMUtil.getInstance(mContext).functionAction("XFC_GuanBi",
                        "悬浮窗页_点击_关闭悬浮窗");
                // remove also saves the window state and clears the show flag.
                ViewOutMain.this.remove();
            }
        });

        findView(R.id.ivHide).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the background and the panel fade and slide toward the ball. Only the
                // panel's animation carries the listener, so the swap to the ball happens once.
                executeHideAnimation(vBg, null);
                executeHideAnimation(llAll, new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The window is hidden, not removed, and the ball receives its view
                        // through setWindow. The layout is saved so that show can restore it.
                        hide();

                        if (settingView != null) {
                            settingView.remove();
                            settingView = null;
                        }

                        ballView = new ViewOutBall(mContext);
                        ballView.create().show();
                        ballView.setWindow(getView());

                        UMUtil.getInstance(mContext).functionAction("XFC_YinCang",
                                "悬浮窗页_点击_隐藏");
                        saveBoardState();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });

        findView(R.id.ivCamera).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                openCamera();

                UMUtil.getInstance(mContext).functionAction("XFC_XiangJi",
                        "悬浮窗页_点击_相机");
            }
        });

        findView(R.id.ivSetting).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // The button toggles: a second press removes the open settings window.
                if (settingView != null) {
                    settingView.remove();
                    settingView = null;
                } else {
                    settingView = new ViewOutSetting(mContext);
                    settingView.create().show();
                    UMUtil.getInstance(mContext).functionAction("XFC_SheZhi",
                            "悬浮窗页_点击_设置");
                }
            }
        });

        ivChange.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // ivChange's selected state means landscape, with the text view turned 90 degrees.
                // Outside full screen the text height becomes the screen width (1080 on a
                // 1080-wide screen), and the background is resized to the text plus both menus.
                // The default and minimum heights are raised to that width so resizing cannot
                // shrink it.
                if (!ivChange.isSelected()) {
                    ivChange.setTabText("竖屏");
                    ivChange.setSelected(true);
                    viewScrollText.setRotation(90);

                    if (!ivFull.isSelected()) {
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewScrollText.getLayoutParams();
                        params.height = MyApplication.getScreenWidth();
                        viewScrollText.setLayoutParams(params);

                        RelativeLayout.LayoutParams vBgParam = (RelativeLayout.LayoutParams) vBg.getLayoutParams();
                        vBgParam.height = viewScrollText.getLayoutParams().height + llTopMenu.getMeasuredHeight() + rlBottomMenu.getMeasuredHeight();
                        vBg.setLayoutParams(vBgParam);

                        defaultScrollTextHeight = MyApplication.getScreenWidth();
                        minScrollTextHeight = defaultScrollTextHeight;
                    }

                    UMUtil.getInstance(mContext).functionAction("XFC_QieHengPing",
                            "悬浮窗页_点击_横屏");
                } else {
                    // Switching back resets only the rotation and the minimum height; the text
                    // height and defaultScrollTextHeight keep the screen-width value.
                    ivChange.setTabText("横屏");
                    ivChange.setSelected(false);
                    viewScrollText.setRotation(0);
                    minScrollTextHeight = AppConfig.SCROLL_TEXT_HEIGHT_MIN;

                    UMUtil.getInstance(mContext).functionAction("XFC_QieHengPing",
                            "悬浮窗页_点击_竖屏");
                }
            }
        });

        // One listener serves both views; move tells them apart by the view passed in.
        llAll.setOnTouchListener(touchMoveListener);
        ivScale.setOnTouchListener(touchMoveListener);

        return this;
    }

    /**
     * EventBus calls this when window settings change, and it reapplies the transparency to the
     * background. It uses the vBg field, so create must have run.
     */
    @Subscribe
    public void onEvent(EventChangeSettingOutWindow event) {
        float alpha = AppConfig.getSetting().getWindowTrans();
        vBg.setAlpha(alpha);
    }

    /**
     * Swaps in the new document's text and remembers its id. A null bean leaves both unchanged,
     * but the analytics call still runs.
     */
    @Subscribe
    public void onEvent(EventChangeDoc event) {
        DocBean docBean = event.getDocBean();
        if (docBean != null) {
            viewScrollText.setText(docBean.getDContent());
            docId = docBean.getDId();
        }

        UMUtil.getInstance(mContext).functionAction("XFC_QieTaiCi",
                "悬浮窗页_点击_竖屏");
    }

    /**
     * Restores the saved vertical offset and text height, then pushes the params to the window
     * manager. Any ball window is removed so that only one of the two is visible.
     */
    @Override
    public synchronized void show() {
        super.show();
        // windowX is taken from the panel's left edge, not from saved settings.
        windowX = llAll.getLeft();
        DocSettingBean docSettingBean = AppConfig.getSetting();
        windowY = docSettingBean.getWindowY();
        mLayoutParams.y = (int) windowY;
        if (docSettingBean.getWindowHeight() > 0) {
            viewScrollText.getLayoutParams().height = docSettingBean.getWindowHeight();
        } else {
            viewScrollText.getLayoutParams().height = defaultScrollTextHeight;
        }
        mWindowManager.updateViewLayout(mInflate, mLayoutParams);

        if (ballView != null) {
            ballView.remove();
        }

        UMUtil.getInstance(mContext).pageAction("XFC", "悬浮窗页");
    }

    /**
     * Saves the layout so the next window opens at the same offset and size, and marks the window
     * as no longer shown.
     */
    @Override
    public void remove() {
        super.remove();
        saveBoardState();
        AppConfig.setShowWindow(false);
    }

    /**
     * Persists the offsets, the panel width and the text view's measured height. create and show
     * read the height back and fall back to the default when it is zero.
     */
    private void saveBoardState() {
        DocSettingBean docSettingBean = AppConfig.getSetting();
        docSettingBean.setWindowY(windowY);
        docSettingBean.setWindowX(windowX);
        docSettingBean.setWindowWidth(llAll.getMeasuredWidth());
        docSettingBean.setWindowHeight(viewScrollText.getMeasuredHeight());
        AppConfig.setSetting(docSettingBean);
    }

    /**
     * Each event re-reads the measured sizes of the panel and both menus, so totalScaleHeight
     * starts from the current panel height.
     */
    private View.OnTouchListener touchMoveListener = new View.OnTouchListener() {
        private int HandleMsgUpdateUI = 123;
        private int bottomMenuHeight;
        private int topMenuHeight;
        private int totalScaleHeight;
        private int AllHeight;
        private int AllWidth;
        private Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == HandleMsgUpdateUI) {
                    llAll.getLayoutParams().height = totalScaleHeight;
                    viewScrollText.getLayoutParams().height = totalScaleHeight - topMenuHeight - bottomMenuHeight;
                }
            }
        };

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            float x = event.getRawX();
            float y = event.getRawY();
            AllHeight = llAll.getMeasuredHeight();
            AllWidth = llAll.getMeasuredWidth();
            topMenuHeight = llTopMenu.getMeasuredHeight();
            bottomMenuHeight = rlBottomMenu.getMeasuredHeight();
            totalScaleHeight = AllHeight;

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    mDownX = x;
                    mDownY = y;
                    mLastMoveX = x;
                    mLastMoveY = y;
                    LogUtil.e(AppConfig.APP_TAG + "OUT_WINDOW_DOWN", "mLayoutParams.x" + mLayoutParams.x + " mLayoutParams.y" + mLayoutParams.y);
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    move(view, x, y);
                    LogUtil.e(AppConfig.APP_TAG + "OUT_WINDOW_MOVE", "mLayoutParams.x " + mLayoutParams.x + " mLayoutParams.y" + mLayoutParams.y);
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    LogUtil.e(AppConfig.APP_TAG + "OUT_WINDOW_UP", "mLayoutParams.x" + mLayoutParams.x + " mLayoutParams.y" + mLayoutParams.y);
                    break;
                }
            }
            // Returning true consumes the event, so the view keeps receiving the MOVE and UP
            // events of the gesture.
            return true;
        }

        private void move(View view, float x, float y) {
            final float moveX = x - mLastMoveX;
            final float moveY = y - mLastMoveY;
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewScrollText.getLayoutParams();

            // Dragging the panel moves the window vertically only; the horizontal delta is
            // computed but not applied.
            if (view == llAll) {
                mLayoutParams.y += moveY;
                windowY = mLayoutParams.y;
            } else if (view == ivScale) {
                // A new panel height is accepted only between both menus plus the minimum text
                // height and the screen height. For example, with menus 120 and 100, minimum 300
                // and panel 900, a drag of +40 gives 940 and a text height of 720. A drag of -500
                // gives 400, which is below 520 and is ignored.
                if ((int) (AllHeight + moveY) >= (topMenuHeight + bottomMenuHeight + minScrollTextHeight) && (int) (AllHeight + moveY) <= MyApplication.getScreenHeight()) {
                    totalScaleHeight = (int) (AllHeight + moveY);
                    params.height = totalScaleHeight - topMenuHeight - bottomMenuHeight;
                    viewScrollText.setLayoutParams(params);
                }
                LogUtil.e(AppConfig.APP_TAG + "OUT_WINDOW_SCALE", "mLayoutParams.height " + totalScaleHeight + "moveY:" + moveY);
            }

            mWindowManager.updateViewLayout(mInflate, mLayoutParams);

            // Stored after every move so the next delta is measured from this event.
            mLastMoveX = x;
            mLastMoveY = y;
        }
    };

    /**
     * Fades the view out while sliding it toward the ball over 200 ms. AnimationSet(false) lets
     * both parts keep their own interpolators, and fillAfter false returns the view to its normal
     * state afterwards.
     */
    public void executeHideAnimation(View view, Animation.AnimationListener listener) {
        view.clearAnimation();

        AnimationSet animationSet = new AnimationSet(false);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(200);
        animationSet.addAnimation(alphaAnimation);

        // TranslateAnimation takes from/to X then from/to Y, in pixels relative to the view, so
        // the view slides by the offset from this window to the ball's saved coordinates.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, AppConfig.getSetting().getBallX() - mLayoutParams.x,
                0, AppConfig.getSetting().getBallY() - mLayoutParams.y);
        // For example, a ball at (900, 300) and a window at (0, 800) slide the view 900 pixels
        // right and 500 up.
        translateAnimation.setDuration(200);
        animationSet.addAnimation(translateAnimation);

        animationSet.setFillAfter(false);
        view.startAnimation(animationSet);
        animationSet.setAnimationListener(listener);
    }
}
