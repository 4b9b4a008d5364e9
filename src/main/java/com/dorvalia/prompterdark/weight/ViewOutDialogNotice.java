/*
 * Shows a floating notice window with a single confirm button, telling the user to return to the
 * app and turn on the background pop-up permission. The message is read only in create, so setMsg
 * must be called before it. Confirming posts EventShowWeakAppNotice on the EventBus, and each
 * button callback removes the window.
 */
package com.dorvalia.prompterdark.weight;

import android.content.Context;

import com.dorvalia.prompterdark.R;
import com.dorvalia.prompterdark.event.EventShowWeakAppNotice;
import com.dorvalia.prompterdark.view.dialog.ICommonDialog;

import org.greenrobot.eventbus.EventBus;

public class ViewOutDialogNotice extends FloatBase {

    /**
     * The default text is built from the app_name resource. Field initializers run after the
     * superclass constructor, so this relies on mContext being set by then.
     */
    private String dialogMsg = "由于当前机型限制，如要自动唤起app，需要手动返回" + mContext.getResources().getString(R.string.app_name) + "App，" +
            "并打开后台弹出页面权限";

    public ViewOutDialogNotice(Context context) {
        super(context);
    }

    public FloatBase setMsg(String msg) {
        this.dialogMsg = msg;
        return this;
    }

    @Override
    public FloatBase create() {
        super.create();
        mViewMode = WRAP_CONTENT_TOUCHABLE;
        inflate(R.layout.view_float_dialog_notice);
        ((ViewNotice) findView(R.id.vDialog)).setMsgTxt(dialogMsg).setCancelShow(false).setiCommonDialog(new ICommonDialog() {
            @Override
            public void onSurePressed() {
                EventBus.getDefault().post(new EventShowWeakAppNotice());
                ViewOutDialogNotice.this.remove();
            }

            @Override
            public void onCancelPressed() {
                ViewOutDialogNotice.this.remove();
            }

            @Override
            public void onClosePressed() {
                ViewOutDialogNotice.this.remove();
            }
        });

        return this;
    }

    @Override
    public synchronized void show() {
        super.show();
    }
}
