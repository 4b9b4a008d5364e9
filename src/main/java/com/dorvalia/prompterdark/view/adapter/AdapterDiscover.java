/*
 * Adapter for the discover list. The header row holds a banner ad, and below it comes one numbered
 * row per list item. getItemViewType and getItemCount both count the header, which offsets every
 * list position by one. The last ad container is kept so refreshAd can reload the banner, and row
 * taps go to IDiscover.
 */
package com.dorvalia.prompterdark.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvalia.prompterdark.R;
import com.dorvalia.prompterdark.db.bean.DiscoverBean;
import com.dorvalia.prompterdark.util.ad.AdUtil;
import com.dorvalia.prompterdark.view.OnMultiClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Position 0 is a banner ad header; the list row at position p shows dataList item p - 1.
 */
public class AdapterDiscover extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes: 0 for the header, 1 for every other row.
     */
    private int ITEM_NORMAL = 1;
    private int ITEM_HEAD = 0;

    private List<DiscoverBean.DataBean.ListBean> dataList = new ArrayList<>();
    private Context context;

    public AdapterDiscover(Context context) {
        this.context = context;
    }

    private IDiscover iDiscover;

    public void setiDiscover(IDiscover iDiscover) {
        this.iDiscover = iDiscover;
    }

    /**
     * Null becomes an empty list, so the adapter then shows only the header.
     */
    public void setDataList(List<DiscoverBean.DataBean.ListBean> dataList) {
        if (dataList != null) {
            this.dataList = dataList;
        } else {
            this.dataList = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    /**
     * The container returned by the last header bind. It stays null until the header is bound, and
     * until then refreshAd does nothing.
     */
    private ViewGroup lastAdContainer;

    public void refreshAd() {
        if (lastAdContainer != null){
            // Loads a new banner into the same container without rebinding the header.
            AdUtil.AdShow.loadTTBanner(context,lastAdContainer);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ITEM_HEAD) {
            // The header inflates against parent with attachToRoot false, which keeps its layout
            // params. List rows use a null parent.
            return new HeaderVH(LayoutInflater.from(context).inflate(R.layout.view_banner, parent, false));
        } else {
            return new ListVH(LayoutInflater.from(context).inflate(R.layout.item_discover, null));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof HeaderVH) {
            HeaderVH headerVH = (HeaderVH) holder;
            // The value loadTTBanner returns is what refreshAd later reloads into.
            lastAdContainer = AdUtil.AdShow.loadTTBanner(context,headerVH.mAdContainer);
        } else {
            ListVH listVH = (ListVH) holder;
            listVH.rlAll.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    if (iDiscover != null) {
                        // Passes position + 1; for example, the first list row, at position 1,
                        // reports 2.
                        iDiscover.clickItem(position + 1);
                    }
                }
            });
            // The row number shown is the adapter position, so the first item reads 1. Joining it
            // with "" makes it text; setText(int) would treat the number as a resource id.
            listVH.tvNo.setText("" + position);
            listVH.tvTitle.setText(dataList.get(position - 1).getTitle());
            // The first list row, at position 1 after the header, hides its divider.
            listVH.vLine.setVisibility(position == 1 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // The header comes before the data items.
        return dataList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header.
        if (position == 0){
            return ITEM_HEAD;
        }
        return ITEM_NORMAL;
    }

    class HeaderVH extends RecyclerView.ViewHolder {
        private FrameLayout mAdContainer;

        public HeaderVH(@NonNull View itemView) {
            super(itemView);
            mAdContainer = itemView.findViewById(R.id.mAdContainer);
        }
    }

    public class ListVH extends RecyclerView.ViewHolder {
        private RelativeLayout rlAll;
        private TextView tvNo, tvTitle;
        private View vLine;

        public ListVH(@NonNull View itemView) {
            super(itemView);
            rlAll = itemView.findViewById(R.id.rlAll);
            tvNo = itemView.findViewById(R.id.tvNo);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            vLine = itemView.findViewById(R.id.vLine);
        }
    }

    public interface IDiscover {
        void clickItem(int type);
    }
}
