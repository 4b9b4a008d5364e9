/*
 * Builds a modal notice dialog with a title, up to two messages, an optional image, confirm,
 * cancel and close controls, and an optional banner ad. The constructor inflates the layout,
 * stretches the window to full width and screen height, and narrows the inner card to 80% of
 * screen width. Callers then chain the setters, each returning this, before calling show(). Each
 * of the three buttons notifies ICommonDialog first and then dismisses; the back key and outside
 * taps cannot close it.
 */
package com.dorvalia.prompterdark.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.dorvalia.prompterdark.Constant;
import com.dorvalia.prompterdark.MyApplication;
import com.dorvalia.prompterdark.R;
import com.dorvalia.prompterdark.util.ImageLoader;
import com.dorvalia.prompterdark.util.ad.AdUtil;

public class DialogCommonNotice extends Dialog {

    private Context context;
    private Window window = getWindow();
    /**
     * Computed during field initialisation, which runs after super() and before init(), so init()
     * and showBanner see it already set; a 1080 px screen gives 864 px.
     */
    private int dialogWidth = (int) (MyApplication.getScreenWidth() * 0.8);

    private TextView tvTitle;
    private TextView tvMsg;
    private TextView tvMsg2;
    private TextView tvPositive;
    private TextView tvCancel;
    private RelativeLayout rlDialog;
    private ImageView ivClose,ivImg;
    ScrollView diaMsgScroll;

    private ICommonDialog iCommonDialog;
    private FrameLayout mAdContainer;
    private boolean showAd;

    public void setiCommonDialog(ICommonDialog iCommonDialog) {
        this.iCommonDialog = iCommonDialog;
    }

    public DialogCommonNotice(Context context) {
        this(context,R.style.DarkFullScreenDialog,false);
    }

    public DialogCommonNotice(Context context,boolean showAd) {
        this(context,R.style.DarkFullScreenDialog,showAd);
    }

    public DialogCommonNotice(Context context, int themeResId,boolean showAd) {
        super(context, themeResId);
        this.context = context;
        this.showAd = showAd;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_common, null);
        setContentView(view);

        tvTitle = view.findViewById(R.id.dia_title);
        tvMsg = view.findViewById(R.id.dia_msg);
        tvMsg2 = view.findViewById(R.id.dia_msg2);
        diaMsgScroll = view.findViewById(R.id.dia_msg_scroll);
        tvPositive = view.findViewById(R.id.dia_ok);
        tvCancel = view.findViewById(R.id.tvCancel);
        rlDialog = view.findViewById(R.id.rlDialog);
        ivClose = view.findViewById(R.id.ivClose);
        ivImg = view.findViewById(R.id.ivImg);

        mAdContainer = view.findViewById(R.id.mAdContainer);

        // Together these keep the dialog open on back press and outside touches, so it closes
        // through the three buttons or an explicit dismiss() or cancel() call.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        window = getWindow();
        // The window covers the whole screen height while the visible card is the narrower
        // rlDialog sized below.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, MyApplication.getScreenHeight());
        window.setWindowAnimations(R.style.DialogBottomAnimation);
        rlDialog.getLayoutParams().width = dialogWidth;

        tvPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before dismiss(), so it can still read the dialog's views;
                // with no listener the button just closes the dialog.
                if (iCommonDialog != null) iCommonDialog.onSurePressed();
                dismiss();
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (iCommonDialog != null) iCommonDialog.onClosePressed();
                dismiss();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (iCommonDialog != null) iCommonDialog.onCancelPressed();
                dismiss();
            }
        });
    }

    public void setMsgTxt(SpannableStringBuilder msg) {
        // Null or empty text leaves the current message and the scroll container's visibility as
        // they were.
        if (msg != null && !"".contentEquals(msg)) {
            tvMsg.setText(msg);
            // LinkMovementMethod lets clickable spans in the message respond to taps.
            tvMsg.setMovementMethod(LinkMovementMethod.getInstance());
            diaMsgScroll.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Getters return the current text as a plain String, dropping any span styling.
     */
    public String getTitleTxt() {
        return tvTitle.getText().toString();
    }

    public DialogCommonNotice setTitleTxt(String msg) {
        this.tvTitle.setText(msg);
        return this;
    }

    public String getMsgTxt() {
        return tvMsg.getText().toString();
    }

    public DialogCommonNotice setMsgTxt(String msg) {
        if (msg != null && !"".equals(msg)) {
            tvMsg.setText(msg);
            diaMsgScroll.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public DialogCommonNotice setMsg2Txt(String msg) {
        // Unlike setMsgTxt, any value, including null or empty, is applied, and the second message
        // is always made visible.
        this.tvMsg2.setText(msg);
        this.tvMsg2.setVisibility(View.VISIBLE);
        return this;
    }

    public DialogCommonNotice setMsgVisible(boolean visible) {
        tvMsg.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public DialogCommonNotice setMsg2Visible(boolean visible) {
        tvMsg2.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public String getSureTxt() {
        return tvPositive.getText().toString();
    }

    public DialogCommonNotice setSureTxt(String msg) {
        this.tvPositive.setText(msg);
        return this;
    }

    /**
     * The width argument is not used: the window is always set to the x500 dimension.
     */
    public DialogCommonNotice setDialogWidth(float width) {
        window.setLayout((int) context.getResources().getDimension(R.dimen.x500),ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public String getCancelTxt() {
        return tvCancel.getText().toString();
    }

    public DialogCommonNotice setCancelTxt(String msg) {
        this.tvCancel.setText(msg);
        return this;
    }

    /**
     * Same as the String version, plus LinkMovementMethod so clickable spans inside the cancel
     * text react to taps.
     */
    public DialogCommonNotice setCancelTxt(SpannableStringBuilder msg) {
        this.tvCancel.setText(msg);
        tvCancel.setMovementMethod(LinkMovementMethod.getInstance());
        return this;
    }

    public DialogCommonNotice setCancelShow(boolean show) {
        this.tvCancel.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public DialogCommonNotice setCloseShow(boolean show) {
        this.ivClose.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public DialogCommonNotice setShowCancel(boolean show) {
        this.tvCancel.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public DialogCommonNotice setScrollShow(boolean show) {
        this.diaMsgScroll.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public DialogCommonNotice setTitleColor(int color) {
        this.tvTitle.setTextColor(color);
        return this;
    }

    public DialogCommonNotice setMsgTextSize(float size) {
        // Size is taken in raw pixels, not sp, so a value from getDimension can be passed
        // unchanged.
        this.tvMsg.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        return this;
    }

    /**
     * Loading is delegated to ImageLoader; the image view is made visible right away.
     */
    public DialogCommonNotice setImage(String path) {
        ImageLoader.load(path,ivImg);
        ivImg.setVisibility(View.VISIBLE);
        return this;
    }

    public DialogCommonNotice setImage(@DrawableRes int drawable) {
        ImageLoader.load(drawable,ivImg);
        ivImg.setVisibility(View.VISIBLE);
        return this;
    }


    // 横幅广告
    public DialogCommonNotice showBanner(boolean show) {
        if (show) {
            int adWidth = Constant.TT_BANNER_WIDTH;
            int adHeight = Constant.TT_BANNER_HEIGHT;
            // The banner is the card width minus the x40 dimension; its height keeps the ad size's
            // aspect ratio.
            int bannerWidth = (int) (dialogWidth - context.getResources().getDimension(R.dimen.x40));
            int dipWidth = AdUtil.px2dip(context,bannerWidth);
            // Multiplying before dividing keeps integer precision: for an 824 px banner and a 600
            // by 150 ad size, 824 * 150 / 600 gives 206 px, whereas computing 150 / 600 first
            // would give 0.
            int dipHeight = AdUtil.px2dip(context,bannerWidth * adHeight / adWidth);
            AdUtil.AdShow.loadTTBanner(context,Constant.TT_BANNER_DIALOG_ID,dipWidth,dipHeight,mAdContainer);
            mAdContainer.setVisibility(View.VISIBLE);
        }else{
            mAdContainer.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Replaces the container that later showBanner calls load into and show or hide; the container
     * from the layout is then no longer touched by this class.
     */
    public DialogCommonNotice setBannerView(FrameLayout mAdContainer) {
        this.mAdContainer = mAdContainer;
        return this;
    }
}
