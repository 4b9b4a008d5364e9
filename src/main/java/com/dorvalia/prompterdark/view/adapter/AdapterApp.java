/*
 * RecyclerView adapter showing PackageBean rows with an icon and an app name. A tap on a row
 * reports only its position to the IApp listener, which looks the item up itself.
 */
package com.dorvalia.prompterdark.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvalia.prompterdark.R;
import com.dorvalia.prompterdark.db.bean.PackageBean;
import com.dorvalia.prompterdark.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AdapterApp extends RecyclerView.Adapter<AdapterApp.AppVH> {
    /**
     * Starts empty, so the count is 0 before data arrives. setDataList needs a non-null list,
     * because getItemCount calls size on it.
     */
    private List<PackageBean> dataList = new ArrayList<>();
    private Context context;

    public AdapterApp(Context context) {
        this.context = context;
    }

    private IApp iApp;

    /**
     * Optional; taps are ignored while it is null.
     */
    public void setiApp(IApp iApp) {
        this.iApp = iApp;
    }

    /**
     * Keeps the caller's list itself rather than a copy, and redraws every row.
     */
    public void setDataList(List<PackageBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public AppVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the root layout params from item_app are not applied.
        return new AppVH(LayoutInflater.from(context).inflate(R.layout.item_app, null));
    }

    @Override
    public void onBindViewHolder(@NonNull AppVH holder, final int position) {
        ImageLoader.load(dataList.get(position).getIcon(), holder.ivIcon);
        holder.tvName.setText(dataList.get(position).getAppName());
        holder.rlAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (iApp != null) {
                    // The position is captured at bind time. It stays right because the list
                    // changes only through setDataList, which rebinds every row.
                    iApp.clickItem(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class AppVH extends RecyclerView.ViewHolder {
        private ImageView ivIcon;
        private TextView tvName;
        private RelativeLayout rlAll;

        public AppVH(@NonNull View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.ivIcon);
            tvName = itemView.findViewById(R.id.tvName);
            rlAll = itemView.findViewById(R.id.rlAll);
        }
    }

    public interface IApp {
        void clickItem(int position);
    }
}
