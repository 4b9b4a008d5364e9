/*
 * Abstract base for dialogs whose layout holds a title text and a close icon. Subclasses supply
 * the view and title, then call init, which binds the title and makes the close icon dismiss the
 * dialog.
 */
package com.dorvalia.prompterdark.view.dialog.base;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvalia.prompterdark.R;
import com.dorvalia.prompterdark.view.OnMultiClickListener;

public abstract class BaseDialog extends Dialog {

    private Context context;
    private TextView tvTitle;
    private ImageView ivClose;

    public BaseDialog(Context context) {
        super(context);
    }

    /**
     * If the subclass returns a null view, nothing is bound and getIvClose returns null. The
     * layout must contain tvTitle and ivClose.
     */
    protected void init() {
        View view = setContentView();
        if (null != view) {
            tvTitle = view.findViewById(R.id.tvTitle);
            ivClose = view.findViewById(R.id.ivClose);

            tvTitle.setText(setTitle());

            ivClose.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    dismiss();
                }
            });
        }
    }

    protected ImageView getIvClose() {
        return ivClose;
    }

    public abstract View setContentView();

    public abstract String setTitle();
}
