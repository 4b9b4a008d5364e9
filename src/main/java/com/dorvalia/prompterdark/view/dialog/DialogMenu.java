/*
 * Presents a list of text options as a bottom sheet with a cancel button and reports the user's
 * choice to an IDialogMenu listener. The constructor builds the window and the adapter, so
 * setMenuList and setTextColors can be called any time afterwards. Tapping an item reports its
 * position, tapping cancel reports onCancel, and both then dismiss.
 */
package com.dorvalia.prompterdark.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dorvalia.prompterdark.R;
import com.dorvalia.prompterdark.view.adapter.AdapterDialogMenu;
import com.dorvalia.prompterdark.weight.RecyclerViewNoScroll;

import java.util.List;

public class DialogMenu extends Dialog {

    private Context context;

    private TextView tvCancel;
    private RecyclerViewNoScroll rvMenu;
    private AdapterDialogMenu menuAdapter;
    private IDialogMenu iDialogMenu;

    public void setiDialogMenu(IDialogMenu iDialogMenu) {
        this.iDialogMenu = iDialogMenu;
    }

    /**
     * Colours go straight to the adapter; how they map to items is decided by AdapterDialogMenu.
     */
    public void setTextColors(int[] colors) {
        menuAdapter.setTextColors(colors);
    }
    public void setMenuList(List<String> list) {
        // A null list is ignored and the adapter keeps its current items.
        if (list == null) {
            return;
        }
        menuAdapter.setDataList(list);
    }

    public DialogMenu(Context context) {
        this(context, R.style.DarkFullScreenDialog);
    }

    public DialogMenu(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_menu, null);
        setContentView(view);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);//设置弹出的位置
        window.setWindowAnimations(R.style.DialogBottomAnimation);//Dialog的进出动画
        // Window alpha runs from 0 to 1.
        window.getAttributes().alpha = 0.9F;//设置透明度
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);//设置宽高


        findViews(view);

        // Back press or an outside tap also closes the menu, but those paths do not call
        // IDialogMenu.onCancel; only the cancel button does.
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        rvMenu.setLayoutManager(new LinearLayoutManager(context));
        rvMenu.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        menuAdapter = new AdapterDialogMenu(context);
        rvMenu.setAdapter(menuAdapter);
        menuAdapter.setiAdapterDialogMenu(new AdapterDialogMenu.IAdapterDialogMenu() {
            @Override
            public void onItemClick(int pos) {
                if (iDialogMenu != null) {
                    // pos is the position reported by AdapterDialogMenu, passed on unchanged; the
                    // dialog closes whether or not a listener is set.
                    iDialogMenu.onClickMenu(pos);
                }
                dismiss();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (iDialogMenu != null) {
                    iDialogMenu.onCancel();
                }
                dismiss();
            }
        });

    }

    /**
     * Must run before the RecyclerView setup in init, which dereferences rvMenu.
     */
    private void findViews(View view) {
        tvCancel = view.findViewById(R.id.tvCancel);
        rvMenu = view.findViewById(R.id.rvMenu);
    }

    public interface IDialogMenu{
        void onClickMenu(int pos);
        void onCancel();
    }
}
