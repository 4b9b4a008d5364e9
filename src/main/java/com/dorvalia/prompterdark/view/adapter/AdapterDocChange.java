/*
 * Lists documents the user can switch to. Each row shows the title and the full content, and a tap
 * on the change icon or anywhere on the row reports the DocBean and its position to
 * IAdapterChange. Callers set the list and the callback, then call build to redraw.
 */
package com.dorvalia.prompterdark.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvalia.prompterdark.R;
import com.dorvalia.prompterdark.db.bean.DocBean;
import com.dorvalia.prompterdark.view.OnMultiClickListener;

import java.util.ArrayList;
import java.util.List;

public class AdapterDocChange extends RecyclerView.Adapter<AdapterDocChange.DocChangeVH> {
    private Context context;
    private IAdapterChange iAdapterChange;

    private List<DocBean> dataList = new ArrayList<>();

    public AdapterDocChange(Context context) {
        this.context = context;
    }

    /**
     * A null list is ignored and the previous list stays. A non-null list is kept by reference, so
     * changes to it appear after build.
     */
    public AdapterDocChange setDataList(List<DocBean> dataList) {
        if (dataList != null) {
            this.dataList = dataList;
        }
        return this;
    }

    public void build() {
        notifyDataSetChanged();
    }

    /**
     * Unlike setDataList, this setter returns nothing, so it cannot be chained.
     */
    public void setiAdapterChange(IAdapterChange iAdapterChange) {
        this.iAdapterChange = iAdapterChange;
    }

    public interface IAdapterChange {
        void changeDoc(DocBean docBean,int position);
    }

    @Override
    public DocChangeVH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DocChangeVH(LayoutInflater.from(context)
                .inflate(R.layout.item_doc_change, null));
    }

    @Override
    public void onBindViewHolder(DocChangeVH holder, int position) {
        holder.tvTitle.setText(dataList.get(position).getDTitle());
        // The content is set whole, without trimming or shortening.
        holder.tvContent.setText(dataList.get(position).getDContent());

        // Both the icon and the whole row go to clickChange with the position captured at this
        // bind.
        holder.ivChange.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                clickChange(position);
            }
        });

        holder.rlAll.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                clickChange(position);
            }
        });
    }

    /**
     * Does nothing until a callback is set; otherwise it passes the list's bean at that position
     * together with the index.
     */
    private void clickChange(int position) {
        if (iAdapterChange != null) {
            iAdapterChange.changeDoc(dataList.get(position),position);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class DocChangeVH extends RecyclerView.ViewHolder {
        private ImageView ivChange;
        private TextView tvTitle;
        private TextView tvContent;
        private RelativeLayout rlAll;

        public DocChangeVH(View view) {
            super(view);
            ivChange = view.findViewById(R.id.ivChange);
            tvTitle = view.findViewById(R.id.tvTitle);
            tvContent = view.findViewById(R.id.tvContent);
            rlAll = view.findViewById(R.id.rlAll);
        }
    }
}
