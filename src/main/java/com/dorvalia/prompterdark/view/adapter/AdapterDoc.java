/*
 * Feeds a RecyclerView of saved documents. Each row shows a title, a shortened body preview and a
 * count text, and passes taps on three areas to an IAdapterDoc callback along with the document
 * id. Callers chain setIAdapterDoc and setDataList, then call build to redraw every row.
 * onBindViewHolder also has a branch that loads a feed ad into a banner row and keeps that row's
 * container, so refreshAd can load into it again later.
 */
package com.dorvalia.prompterdark.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.dorvalia.prompterdark.MyApplication;
import com.dorvalia.prompterdark.R;
import com.dorvalia.prompterdark.db.bean.DocBean;
import com.dorvalia.prompterdark.util.StringUtil;
import com.dorvalia.prompterdark.util.ad.AdUtil;

import java.util.ArrayList;
import java.util.List;

public class AdapterDoc extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private IAdapterDoc iAdapterDoc;
    /**
     * mWidth is the screen width minus the x150 dimension, in pixels, and is fixed at
     * construction; countPerRow is worked out again from it on every bind.
     */
    private int countPerRow;
    private int mWidth;

    private int ITEM_NORMAL = 1;
    private int ITEM_BANNER = 0;

    /**
     * Holds the ad container returned by the last banner bind; refreshAd loads into it again.
     */
    private ViewGroup lastAdContainer;

    private List<DocBean> dataList = new ArrayList<>();

    public AdapterDoc(Context context) {
        this.context = context;

        // getDimension already returns pixels, so the difference is the pixel width that the
        // preview length is sized against.
        this.mWidth = (int) (MyApplication.getScreenWidth() - context.getResources().getDimension
                (R.dimen.x150));
    }

    public AdapterDoc setIAdapterDoc(IAdapterDoc iAdapterDoc) {
        this.iAdapterDoc = iAdapterDoc;
        return this;
    }

    /**
     * Keeps the caller's list by reference instead of copying it. A null list becomes an empty
     * one, so getItemCount and binding never see null. Rows change only after build.
     */
    public AdapterDoc setDataList(List<DocBean> dataList) {
        if (dataList != null) {
            this.dataList = dataList;
        } else {
            this.dataList = new ArrayList<>();
        }
        return this;
    }

    /**
     * Forces a full rebind; call it after the setters, as in new
     * AdapterDoc(ctx).setIAdapterDoc(cb).setDataList(list).build().
     */
    public void build() {
        notifyDataSetChanged();
    }

    public interface IAdapterDoc {
        void clickWindow(String docID);

        void clickBord(String docID);

        void clickMenu(int position, String docID);
    }

    @Override
    public int getItemViewType(int position) {
        return ITEM_NORMAL;
    }

    /**
     * Does nothing until a banner row has bound and stored lastAdContainer.
     */
    public void refreshAd() {
        if (lastAdContainer != null) {
            AdUtil.AdShow.loadTTFlow(context, lastAdContainer);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == ITEM_NORMAL ? new DocVH(LayoutInflater.from(context)
                .inflate(R.layout.item_doc, null)) : new BannerVH(LayoutInflater.from(context)
                .inflate(R.layout.view_banner, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DocVH) {
            DocVH docVH = (DocVH) holder;
            docVH.tvTitle.setText(dataList.get(position).getDTitle());

            // 计算显示字数
            countPerRow = Math.round(mWidth / docVH.tvContent.getTextSize());
            // The preview limit is 1.5 rows of characters, using floating division because
            // getTextSize is a float. Example: mWidth 900 px and a text size of 36 px give
            // countPerRow 25 and a limit of 37.5. A trimmed body of 40 characters then shows its
            // first 37 characters followed by "...".
            if (dataList.get(position).getDContent() != null && dataList.get(position).getDContent().trim().length() > countPerRow * 1.5) {
                docVH.tvContent.setText(dataList.get(position).getDContent().trim().substring
                        (0, (int) (countPerRow * 1.5)) + "...");
            } else {
                // Null content shows as empty text; shorter content is shown whole after trimming.
                docVH.tvContent.setText(dataList.get(position).getDContent() == null ? ""
                        : dataList.get(position).getDContent().trim());
            }

            docVH.tvCount.setText(StringUtil.getCountText(dataList.get(position).getDContent()));

            // Each listener reads dataList at the position passed to this bind, and does nothing
            // while no callback is set.
            docVH.rlOpen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iAdapterDoc != null) {
                        iAdapterDoc.clickBord(dataList.get(position).getDId());
                    }
                }
            });

            docVH.llOpenWindow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iAdapterDoc != null) {
                        iAdapterDoc.clickWindow(dataList.get(position).getDId());
                    }
                }
            });

            // Grows the menu icon's touch area by 20 dp and drops repeated taps within the
            // debounce window before clickMenu runs.
            ClickUtils.expandClickArea(docVH.ivMenu, SizeUtils.dp2px(20));
            ClickUtils.applySingleDebouncing(docVH.ivMenu, view -> {
                if (iAdapterDoc != null) {
                    iAdapterDoc.clickMenu(position, dataList.get(position).getDId());
                }
            });

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) docVH.llAll.getLayoutParams();
            // Only the last row gets the y200 bottom margin, which leaves space below the end of
            // the list. The other rows get 0, which also clears a margin left over on a recycled
            // view.
            int bottom = position == dataList.size() - 1 ? (int) context.getResources().getDimension
                    (R.dimen
                            .y200) : 0;
            params.setMargins((int) context.getResources().getDimension
                            (R.dimen.x40), (int) context.getResources().getDimension
                            (R.dimen.y40),
                    (int) context.getResources().getDimension
                            (R.dimen.x40), bottom);
            docVH.llAll.setLayoutParams(params);
        } else if (holder instanceof BannerVH) {
            BannerVH bannerVH = (BannerVH) holder;
            // loadTTFlow returns the container it used; that container is stored for refreshAd and
            // given y30 top and y150 bottom margins.
            lastAdContainer = AdUtil.AdShow.loadTTFlow(context,
                    bannerVH.mAdContainer);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lastAdContainer.getLayoutParams();
            params.setMargins(0, (int) context.getResources().getDimension(R.dimen
                    .y30), 0, (int) context.getResources().getDimension(R.dimen
                    .y150));
            lastAdContainer.setLayoutParams(params);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Looks up the row's views once when the item is inflated, so a bind needs no findViewById.
     */
    public class DocVH extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private ImageView ivMenu;
        private TextView tvContent;
        private TextView tvCount;
        private RelativeLayout rlOpen;
        private LinearLayout llOpenWindow;
        private LinearLayout llAll;

        public DocVH(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tvTitle);
            ivMenu = view.findViewById(R.id.ivMenu);
            tvContent = view.findViewById(R.id.tvContent);
            tvCount = view.findViewById(R.id.tvCount);
            rlOpen = view.findViewById(R.id.rlOpen);
            llOpenWindow = view.findViewById(R.id.llOpenWindow);
            llAll = view.findViewById(R.id.llAll);
        }
    }


    class BannerVH extends RecyclerView.ViewHolder {

        private FrameLayout mAdContainer;

        public BannerVH(View itemView) {
            super(itemView);
            mAdContainer = itemView.findViewById(R.id.mAdContainer);
        }
    }
}
