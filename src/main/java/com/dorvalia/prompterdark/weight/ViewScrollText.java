/*
 * Teleprompter view that shows text in an auto-scrolling ScrollViewAuto, with a play/pause button,
 * an optional guide line and a gradient shade. Text, colors, speed and delay are read from
 * AppConfig at construction and read again whenever an EventBus settings event arrives. The button
 * toggles between start and pause and reports each change to IViewScroll. Reaching either end
 * stops scrolling, resets the button and reports onStop. onMeasure sizes the shade and two spacers
 * from the measured height.
 */
package com.dorvalia.prompterdark.weight;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvalia.prompterdark.AppConfig;
import com.dorvalia.prompterdark.R;
import com.dorvalia.prompterdark.event.EventChangeSetting;
import com.dorvalia.prompterdark.event.EventChangeSettingOutWindow;
import com.dorvalia.prompterdark.util.LogUtil;
import com.dorvalia.prompterdark.util.StatusBarUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ViewScrollText extends FrameLayout {

    private Context context;
    public void setIViewScroll(IViewScroll iViewScroll) {
        this.iViewScroll = iViewScroll;
    }

    /**
     * Optional callback receiver; every use is null-checked, so leaving it unset only silences the
     * notifications.
     */
    private IViewScroll iViewScroll;

    private ScrollViewAuto svAuto;
    private ImageView ivOperate;
    private LinearLayout llLine;
    private TextView tvInfo;
    private View vSpan1,vSpan2;
    private ViewScrollTextShadow vGradient;

    public ViewScrollText(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ViewScrollText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private boolean isLoad;
    /**
     * When true, EventChangeSetting leaves the background color alone, and only text size, color
     * and speed follow the settings.
     */
    private boolean isOutWindow;

    public void setIsOutWindow(boolean isOutWindow){
        this.isOutWindow = isOutWindow;
    }

    /**
     * Installed on svAuto in init(). It handles the top and bottom ends the same way: it deselects
     * the button so the next click starts scrolling instead of pausing, stops the scroll and
     * reports onStop.
     */
    public ScrollViewAuto.ISmartScrollChangedListener scrollListener = new ScrollViewAuto.ISmartScrollChangedListener() {

        @Override
        public void onScrolledToBottom() {
            ivOperate.setSelected(false);
            svAuto.stopScroll();
            if (iViewScroll != null)
                iViewScroll.onStop();
        }

        @Override
        public void onScrolledToTop() {
            ivOperate.setSelected(false);
            svAuto.stopScroll();
            if (iViewScroll != null)
                iViewScroll.onStop();
        }
    };

    private RelativeLayout rlAll;

    private void init(){
        // Registers on construction; leaving the window unregisters it and coming back registers
        // it again, so only shown instances follow settings events.
        EventBus.getDefault().register(this);
        View inflate = LayoutInflater.from(context).inflate(R.layout.view_scroll_text, this, true);
        svAuto = inflate.findViewById(R.id.svAuto);
        ivOperate = inflate.findViewById(R.id.ivOperate);
        llLine = inflate.findViewById(R.id.llLine);
        tvInfo = inflate.findViewById(R.id.tvInfo);
        vSpan1 = inflate.findViewById(R.id.vSpan1);
        vSpan2 = inflate.findViewById(R.id.vSpan2);
        vGradient = inflate.findViewById(R.id.vGradient);
        rlAll = inflate.findViewById(R.id.rlAll);

        // The delay from the settings is applied as it stands here. Later calls to setDelay
        // override it.
        int delaySize = AppConfig.getSetting().getDelayScroll();
        svAuto.setDelayTimeScroll(delaySize);
        svAuto.setScrollRate(AppConfig.getSetting().getSpeed());
        svAuto.setScrollLoop(false);
        svAuto.setAutoToScroll(true);
        // From here on, end-of-scroll callbacks reach scrollListener above.
        svAuto.setScanScrollChangedListener(scrollListener);

        tvInfo.setTextColor(AppConfig.getSetting().getTextColor());
        tvInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppConfig.getSetting().getTextSize());
        rlAll.setBackgroundColor(AppConfig.getSetting().getBgColor());
        vGradient.setColor(AppConfig.getSetting().getBgColor());

        ivOperate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's selected state doubles as the playing flag: selected means
                // scrolling, unselected means paused or stopped.
                if (!ivOperate.isSelected()) {
                    ivOperate.setSelected(true);
                    svAuto.startScroll();
                    if (iViewScroll != null)
                        iViewScroll.onStart();
                } else {
                    ivOperate.setSelected(false);
                    svAuto.pauseScroll();
                    if (iViewScroll != null)
                        iViewScroll.onPause();
                }
            }
        });

        // Each instance loads the font from the assets again when it is constructed.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/SourceHanSerifCN-Medium-6.otf");
        tvInfo.setTypeface(typeface);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sizes are computed only after super.onMeasure, because they depend on getMeasuredHeight.
        // Example: a height of 2000 px gives a 600 px shade, a 500 px guide-line top margin, a 500
        // px vSpan1 and a 1600 px vSpan2.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vGradient.getLayoutParams();
        layoutParams.height = (int) (getMeasuredHeight() * 0.3);
        vGradient.setLayoutParams(layoutParams);


        int statusBarHeight = StatusBarUtil.getStatusBarHeight(context);

        int svHeight = getMeasuredHeight();
        RelativeLayout.LayoutParams llLineParam = (RelativeLayout.LayoutParams) llLine.getLayoutParams();
        int vSpan1Height = svHeight / 4;
        // The guide line's top margin and vSpan1's height use the same quarter-height value, so
        // both sit at the same offset from the top.
        llLineParam.setMargins(0, vSpan1Height, 0, 0);
        llLine.setLayoutParams(llLineParam);


        LinearLayout.LayoutParams vSpan1Param = (LinearLayout.LayoutParams) vSpan1.getLayoutParams();
        vSpan1Param.height = vSpan1Height;
        vSpan1.setLayoutParams(vSpan1Param);

        LinearLayout.LayoutParams vSpan2Param = (LinearLayout.LayoutParams) vSpan2.getLayoutParams();
        // Integer math multiplies before dividing, so 2000 gives 1600 rather than losing precision
        // to an early division.
        vSpan2Param.height =  svHeight * 4 / 5;
        vSpan2.setLayoutParams(vSpan2Param);

        LogUtil.e(AppConfig.APP_TAG , "svHeight:" + svHeight + " vSpan1 Height:" + (svAuto.getViewHeight() / 4) + " vSpan2 Height:" + (svAuto.getViewHeight() * 3 / 4));
    }

    public void setText(String text){
        tvInfo.setText(text);
    }

    public void setTextSize(float textSize){
        tvInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    public void setTextColor(int color){
        tvInfo.setTextColor(color);
    }

    public void setBackGroundColor(int color){
        rlAll.setBackgroundColor(color);
        vGradient.setColor(AppConfig.getSetting().getBgColor());
    }

    public void setShowLine(boolean show){
        if (show)
            llLine.setVisibility(VISIBLE);
        else
            llLine.setVisibility(GONE);
    }

    public void setDelay(boolean isDelay){
        // Turning the delay on uses 3000 as the delay; turning it off removes it.
        setDelay(isDelay, isDelay? 3000 : 0);
    }

    /**
     * When isDelay is false, delaySize is ignored and the delay becomes 0.
     */
    public void setDelay(boolean isDelay, int delaySize){
        svAuto.setDelayTimeScroll(isDelay ? delaySize : 0);
    }

    /**
     * Changes the existing layout params in place; the new size, in pixels, shows up at the next
     * layout pass.
     */
    public void setOperateSize(int size){
        ivOperate.getLayoutParams().width = size;
        ivOperate.getLayoutParams().height = size;
    }

    public void setOperateVisible(boolean visible){
        if (visible)
            ivOperate.setVisibility(VISIBLE);
        else
            ivOperate.setVisibility(GONE);
    }

    public void setShowShadow(boolean show){
        if (show)
            vGradient.setVisibility(VISIBLE);
        else
            vGradient.setVisibility(GONE);
    }

    public void setSpeed(int speed){
        svAuto.setScrollRate(speed);
    }

    /**
     * These pass-throughs drive svAuto directly. They neither change the button's selected state
     * nor notify IViewScroll, unlike a click on the button.
     */
    public void startScroll(){
        svAuto.startScroll();
    }

    public void stopScroll(){
        svAuto.stopScroll();
    }

    public void pauseScroll(){
        svAuto.pauseScroll();
    }

    public void setOnScrollListener(ScrollViewAuto.ISmartScrollChangedListener scrollListener){
        svAuto.setScanScrollChangedListener(scrollListener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // init() has already registered the view, so this check avoids registering it twice.
        // EventBus throws on a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Updates text size, color and speed from the stored settings. The background changes only
     * when the view is not used in the floating window.
     */
    @Subscribe
    public void onEvent(EventChangeSetting event){
        setTextSize(AppConfig.getSetting().getTextSize());
        if (!isOutWindow)
            setBackGroundColor(AppConfig.getSetting().getBgColor());
        setTextColor(AppConfig.getSetting().getTextColor());
        setSpeed(AppConfig.getSetting().getSpeed());
    }

    /**
     * The floating-window event never touches the background, whatever isOutWindow holds.
     */
    @Subscribe
    public void onEvent(EventChangeSettingOutWindow event){
        setTextSize(AppConfig.getSetting().getTextSize());
        setSpeed(AppConfig.getSetting().getSpeed());
        setTextColor(AppConfig.getSetting().getTextColor());
    }

    /**
     * onStart and onPause come from the button; onStop comes from reaching either end of the text.
     */
    public interface IViewScroll{
        void onStart();
        void onPause();
        void onStop();
    }
}
