/*
 * Shows a list of DocBean items in an inline panel that the host places itself, since it is a
 * FrameLayout rather than a Dialog. The constructor inflates the layout into this view, sizes the
 * panel and wires a RecyclerView adapter. Picking an item, tapping the close icon or tapping vSpan
 * are each forwarded to one IDialogChange listener. The host supplies data through setDataList and
 * decides how to hide the view when onClose arrives.
 */
package com.dorvalia.prompterdark.view.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvalia.prompterdark.MyApplication;
import com.dorvalia.prompterdark.R;
import com.dorvalia.prompterdark.db.bean.DocBean;
import com.dorvalia.prompterdark.util.ToastUtil;
import com.dorvalia.prompterdark.view.OnMultiClickListener;
import com.dorvalia.prompterdark.view.adapter.AdapterDocChange;

import java.util.List;

public class DialogChangeDoc extends FrameLayout {

    private Context context;
    private AdapterDocChange changeAdapter;
    /**
     * Read at click time, so it may be set before or after construction; while it is null, taps do
     * nothing.
     */
    private IDialogChange iDialogChange;
    public void setiDialogChange(IDialogChange iDialogChange) {
        this.iDialogChange = iDialogChange;
    }

    public DialogChangeDoc(@NonNull Context context) {
        super(context);
        this.context = context;
        init();
    }

    public DialogChangeDoc(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_change_doc,this , true);

        TextView tvTitle = view.findViewById(R.id.tvTitle);
        ImageView ivClose = view.findViewById(R.id.ivClose);
        RecyclerView rvDoc = view.findViewById(R.id.rvDoc);
        LinearLayout llAll = view.findViewById(R.id.llAll);
        View vSpan = view.findViewById(R.id.vSpan);

        // The panel takes 90% of the screen width, truncated to whole pixels: a 1080 px screen
        // gives 972 px.
        llAll.getLayoutParams().width = (int) (MyApplication.getScreenWidth() * 0.9);

        tvTitle.setText("切换台词");
        ivClose.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (iDialogChange != null) {
                    iDialogChange.onClose();
                }
            }
        });

        rvDoc.setLayoutManager(new LinearLayoutManager(context));
        changeAdapter = new AdapterDocChange(context);
        rvDoc.setAdapter(changeAdapter);
        // Forwards the adapter's selection with its list position unchanged; the view does not
        // hide itself after a pick.
        changeAdapter.setiAdapterChange(new AdapterDocChange.IAdapterChange() {
            @Override
            public void changeDoc(DocBean docBean, int position) {
                if (iDialogChange != null) {
                    iDialogChange.changeDoc(docBean,position);
                }
            }
        });

        vSpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (iDialogChange != null) {
                    iDialogChange.onClose();
                }
            }
        });

        // Setting even a null listener makes llAll clickable, so taps on the panel are consumed
        // there and do not reach views beneath it.
        llAll.setOnClickListener(null);
    }

    public void setDataList(List<DocBean> result) {
        // On null or empty input only a toast appears; the adapter keeps whatever list it showed
        // before.
        if (result == null || result.size() == 0) {
            ToastUtil.showToast(context,"未查询到相关数据");
        }else{
            changeAdapter.setDataList(result).build();
        }
    }

    public interface IDialogChange {
        void changeDoc(DocBean docBean, int position);
        void onClose();
    }
}
