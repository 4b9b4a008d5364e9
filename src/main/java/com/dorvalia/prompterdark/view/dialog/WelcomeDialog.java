/*
 * Shows the agreement notice as a full-screen, non-cancelable DialogFragment built from a
 * ViewNotice. Both buttons hand the dialog to the ButtonClickListener given to newInstance, which
 * decides what happens next, including dismissing it.
 */
package com.dorvalia.prompterdark.view.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.dorvalia.prompterdark.R;
import com.dorvalia.prompterdark.util.DialogUtil;
import com.dorvalia.prompterdark.weight.ViewNotice;

/**
 * 首次启动的欢迎弹窗：服务协议与隐私政策的链接，同意或拒绝；只能用这两个按钮关闭
 */
public class WelcomeDialog extends DialogFragment {

    private ButtonClickListener buttonClickListener;

    public static WelcomeDialog newInstance(ButtonClickListener buttonClickListener) {
        WelcomeDialog dialog = new WelcomeDialog();
        // The listener is held in a field that is set only here, so the fragment has to be created
        // through newInstance.
        dialog.buttonClickListener = buttonClickListener;
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DarkFullScreenDialog);
        // setCancelable(false) is what stops back presses and taps outside from dismissing the
        // dialog.
        setCancelable(false);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewNotice notice = new ViewNotice(requireContext());
        notice.setMsgTxt(DialogUtil.getAgreementMsg(requireActivity()));
        // The close icon is hidden, which is why onClosePressed is left empty.
        notice.setTitleTxt("欢迎使用").setSureTxt("同意").setCancelTxt("拒绝").setCloseShow(false);
        notice.setiCommonDialog(new ICommonDialog() {
            @Override
            public void onSurePressed() {
                // The dialog does not dismiss itself here; the listener receives it so it can do
                // so.
                buttonClickListener.onClickPositive(WelcomeDialog.this);
            }

            @Override
            public void onCancelPressed() {
                buttonClickListener.onClickNegative(WelcomeDialog.this);
            }

            @Override
            public void onClosePressed() {
            }
        });
        return notice;
    }

    public interface ButtonClickListener {
        void onClickPositive(WelcomeDialog dialog);

        void onClickNegative(WelcomeDialog dialog);
    }
}
