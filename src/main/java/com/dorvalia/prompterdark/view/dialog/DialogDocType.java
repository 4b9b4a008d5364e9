/*
 * Shows a centred input dialog for naming a new category and hands the entered name to an
 * IDialogType listener. Save checks the field, calls save and dismisses, while the close icon
 * dismisses without calling anything.
 */
package com.dorvalia.prompterdark.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvalia.prompterdark.MyApplication;
import com.dorvalia.prompterdark.R;
import com.dorvalia.prompterdark.util.KeyBoardUtil;
import com.dorvalia.prompterdark.util.StringUtil;
import com.dorvalia.prompterdark.util.ToastUtil;
import com.dorvalia.prompterdark.view.OnMultiClickListener;

public class DialogDocType extends Dialog {

    private Context context;

    private IDialogType iDialogType;

    public void setIDialogType(IDialogType iDialogType) {
        this.iDialogType = iDialogType;
    }

    public DialogDocType(Context context) {
        this(context, R.style.DarkFullScreenDialog);
    }

    public DialogDocType(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        init();
    }

    private void init() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_doc_type_operate, null);
        setContentView(contentView);
        Window window = getWindow();
        // The window is 80% of screen width with content height; a 1080 px wide screen gives 864
        // px.
        window.setLayout((int) (MyApplication.getScreenWidth() * 0.8),ViewGroup.LayoutParams.WRAP_CONTENT);//设置宽高
        window.setWindowAnimations(R.style.DialogBottomAnimation);//Dialog的进出动画
        window.setGravity(Gravity.CENTER);//设置弹出的位置

        EditText edType = contentView.findViewById(R.id.edType);
        TextView tvTitle = contentView.findViewById(R.id.tvTitle);
        TextView tvSave = contentView.findViewById(R.id.tvSave);
        ImageView ivClose = contentView.findViewById(R.id.ivClose);
        tvTitle.setText("创建类别");
        tvSave.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // When StringUtil.isEmpty reports the field empty, a toast is shown and the dialog
                // stays open so the user can keep typing.
                if (StringUtil.isEmpty(edType)) {
                    ToastUtil.showToast(context,"请输入类别名称");
                    return;
                }
                if (iDialogType != null) {
                    // The text goes out exactly as typed, untrimmed; dismiss() follows even when
                    // no listener is set.
                    iDialogType.save(edType.getText().toString());
                }
                dismiss();
            }
        });
        ivClose.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                dismiss();
            }
        });

        // Called last, after the layout and listeners are in place, with the same field that Save
        // reads.
        KeyBoardUtil.showInputTips(edType);
    }

    public interface IDialogType {
        void save(String type);
    }
}
