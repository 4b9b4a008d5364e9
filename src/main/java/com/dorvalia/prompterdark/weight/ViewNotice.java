/*
 * Builds a dialog-style panel inside a FrameLayout from the dialog_common layout, without a
 * separate window. init finds the views, sizes the panel and forwards presses of the confirm,
 * close and cancel controls to an ICommonDialog if one is set; the panel never hides itself, so
 * the receiver decides what a press does. The other methods read or set texts and visibility, and
 * most return this so calls can be chained.
 */
package com.dorvalia.prompterdark.weight;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorvalia.prompterdark.MyApplication;
import com.dorvalia.prompterdark.R;
import com.dorvalia.prompterdark.util.ImageLoader;
import com.dorvalia.prompterdark.view.dialog.ICommonDialog;

public class ViewNotice extends FrameLayout {

    private TextView tvTitle;
    private TextView tvMsg;
    private TextView tvMsg2;
    private ScrollView diaMsgScroll;
    private TextView tvPositive;
    private TextView tvCancel;
    private RelativeLayout rlDialog;
    private ImageView ivClose;
    private ImageView ivImg;

    /**
     * Receives button presses; while it is null, presses do nothing.
     */
    private ICommonDialog iCommonDialog;

    private Context context;

    public ViewNotice(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ViewNotice(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public void setiCommonDialog(ICommonDialog iCommonDialog) {
        this.iCommonDialog = iCommonDialog;
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_common, this, true);
        tvTitle = view.findViewById(R.id.dia_title);
        tvMsg = view.findViewById(R.id.dia_msg);
        tvMsg2 = view.findViewById(R.id.dia_msg2);

        diaMsgScroll = view.findViewById(R.id.dia_msg_scroll);
        tvPositive = view.findViewById(R.id.dia_ok);
        tvCancel = view.findViewById(R.id.tvCancel);
        rlDialog = view.findViewById(R.id.rlDialog);

        ivClose = view.findViewById(R.id.ivClose);
        ivImg = view.findViewById(R.id.ivImg);

        // Panel width is 80% of the screen width, for example 864 px on a 1080 px screen; it is
        // set during init, before the first layout pass.
        rlDialog.getLayoutParams().width = (int) (MyApplication.getScreenWidth() * 0.8);
        tvPositive.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iCommonDialog != null) {
                    iCommonDialog.onSurePressed();
                }
            }
        });

        ivClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iCommonDialog != null) {
                    iCommonDialog.onClosePressed();
                }
            }
        });

        tvCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iCommonDialog != null) {
                    iCommonDialog.onCancelPressed();
                }
            }
        });
    }


    /**
     * Spannable overload: the movement method makes links in the text respond to taps. Unlike the
     * String overload it returns nothing, so it cannot be chained.
     */
    public void setMsgTxt(SpannableStringBuilder msg) {
        tvMsg.setText(msg);
        tvMsg.setMovementMethod(LinkMovementMethod.getInstance()); //使链接可点击
    }

    public String getTitleTxt() {
        return tvTitle.getText().toString();
    }

    public ViewNotice setTitleTxt(String title) {
        tvTitle.setText(title);
        return this;
    }

    public String getMsgTxt() {
        return tvMsg.getText().toString();
    }

    public ViewNotice setMsgTxt(String msg) {
        tvMsg.setText(msg);
        return this;
    }

    /**
     * Setting the second message also makes it visible, so no separate setMsg2Visible call is
     * needed.
     */
    public ViewNotice setMsg2Txt(String msg2) {
        tvMsg2.setText(msg2);
        tvMsg2.setVisibility(VISIBLE);
        return this;
    }

    public ViewNotice setMsgVisible(boolean visible) {
        tvMsg.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public ViewNotice setMsg2Visible(boolean visible) {
        tvMsg2.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public String getSureTxt() {
        return tvPositive.getText().toString();
    }

    public ViewNotice setSureTxt(String sureTxt) {
        tvPositive.setText(sureTxt);
        return this;
    }

    public String getCancelTxt() {
        return tvCancel.getText().toString();
    }

    public ViewNotice setCancelTxt(String cancelTxt) {
        tvCancel.setText(cancelTxt);
        return this;
    }

    public ViewNotice setCancelTxt(SpannableStringBuilder msg) {
        tvCancel.setText(msg);
        tvCancel.setMovementMethod(LinkMovementMethod.getInstance()); //使链接可点击
        return this;
    }

    /**
     * Same effect as setShowCancel; both toggle only the cancel control.
     */
    public ViewNotice setCancelShow(boolean isShow) {
        tvCancel.setVisibility(isShow ? VISIBLE : GONE);
        return this;
    }

    public ViewNotice setCloseShow(boolean isShow) {
        ivClose.setVisibility(isShow ? VISIBLE : GONE);
        return this;
    }


    public ViewNotice setShowCancel(boolean isShowCancel) {
        tvCancel.setVisibility(isShowCancel ? VISIBLE : GONE);
        return this;
    }

    /**
     * Toggles the dia_msg_scroll container, while setMsgVisible toggles only tvMsg.
     */
    public ViewNotice setScrollShow(boolean isScrollShow) {
        diaMsgScroll.setVisibility(isScrollShow ? VISIBLE : GONE);
        return this;
    }

    public ViewNotice setTitleColor(int titleColor) {
        tvTitle.setTextColor(titleColor);
        return this;
    }

    /**
     * Size is in raw pixels, not scaled sp, so callers must pass a pixel value.
     */
    public ViewNotice setMsgTextSize(float textSize) {
        tvMsg.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        return this;
    }


    /**
     * Hands the load to ImageLoader and makes the image view visible.
     */
    public ViewNotice setImage(String url) {
        ImageLoader.load(url, ivImg);
        ivImg.setVisibility(VISIBLE);
        return this;
    }

    /**
     * Same as the URL overload but takes a drawable resource id.
     */
    public ViewNotice setImage(int resId) {
        ImageLoader.load(resId, ivImg);
        ivImg.setVisibility(VISIBLE);
        return this;
    }
}
