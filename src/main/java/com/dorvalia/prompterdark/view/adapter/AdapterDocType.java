/*
 * Shows document types as selectable items plus an add entry. An entry whose type value is -1
 * becomes the add item, and every other entry becomes a normal selectable item. One normal item is
 * marked selected at a time: choosePosition records which index, and lastChooseView records the
 * view that shows it, so a tap can clear the old highlight before setting the new one. Taps go to
 * IAdapterType, and build resets the choice to the first position before redrawing.
 */
package com.dorvalia.prompterdark.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvalia.prompterdark.R;
import com.dorvalia.prompterdark.db.bean.DocTypeBean;

import java.util.ArrayList;
import java.util.List;

public class AdapterDocType extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;

    private IAdapterType iAdapterType;

    private int ITEM_NORMAL = 1;
    private int ITEM_ADD = 2;

    private List<DocTypeBean> dataList = new ArrayList<>();

    /**
     * lastChooseView is the view last marked selected, either by a tap or by binding the chosen
     * position; choosePosition is the index that shows as selected when bound.
     */
    private View lastChooseView;
    private int choosePosition;

    public AdapterDocType(Context context) {
        this.context = context;
    }

    /**
     * Null is ignored, and the previous list is kept.
     */
    public AdapterDocType setDataList(List<DocTypeBean> dataList) {
        if (dataList != null) {
            this.dataList = dataList;
        }
        return this;
    }

    public AdapterDocType setIType(IAdapterType iType) {
        this.iAdapterType = iType;
        return this;
    }

    /**
     * Resets the choice to position 0 before a full rebind, so each reload through build starts
     * with the first item selected.
     */
    public void build() {
        choosePosition = 0;
        notifyDataSetChanged();
    }

    public interface IAdapterType {
        void onClickItem(int position);

        void onClickAdd();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than ITEM_ADD inflates the normal item layout.
        if (viewType == ITEM_NORMAL) {
            return new DocTypeVH(LayoutInflater.from(context)
                    .inflate(R.layout.item_doc_type, parent, false));
        } else if (viewType == ITEM_ADD) {
            return new DocTypeAddVH(LayoutInflater.from(context)
                    .inflate(R.layout.item_doc_type_add, parent, false));
        } else {
            return new DocTypeVH(LayoutInflater.from(context)
                    .inflate(R.layout.item_doc_type, parent, false));
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DocTypeVH) {
            DocTypeVH docTypeVH = (DocTypeVH) holder;
            docTypeVH.tvType.setText(dataList.get(position).getTName());
            docTypeVH.tvType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The order matters. The previous view is cleared before this one is selected,
                    // so only one item shows as selected; then the callback runs, and the new view
                    // and index are remembered for the next tap.
                    if (lastChooseView != null) {
                        lastChooseView.setSelected(false);
                    }

                    docTypeVH.tvType.setSelected(true);

                    if (iAdapterType != null) {
                        iAdapterType.onClickItem(position);
                    }

                    lastChooseView = docTypeVH.tvType;
                    choosePosition = position;
                }
            });

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                    docTypeVH.tvType.getLayoutParams();

            // The first chip gets the x40 leading margin; the chosen chip (the first until a tap)
            // is marked selected each time it binds and becomes lastChooseView.
            if (position == 0) {
                params.setMargins((int) context.getResources().getDimension(R.dimen.x40), 0,
                        0, 0);
            } else if (position == dataList.size() - 1) {
                params.setMargins((int) context.getResources().getDimension(R.dimen.x30), 0, (int)
                        context.getResources().getDimension(R.dimen.x30), 0);
            } else {
                // Middle items only get the x30 leading gap.
                params.setMargins((int) context.getResources().getDimension(R.dimen.x30), 0,
                        0, 0);
            }
            // Recycled views may still carry the selected state, so it is set on every bind.
            docTypeVH.tvType.setSelected(position == choosePosition);
            if (position == choosePosition) {
                lastChooseView = docTypeVH.tvType;
            }

            docTypeVH.tvType.setLayoutParams(params);

        } else if (holder instanceof DocTypeAddVH) {
            DocTypeAddVH docTypeVH = (DocTypeAddVH) holder;
            // The add item only passes taps on; it shows no name and is given no margins here.
            docTypeVH.rlAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iAdapterType != null) {
                        iAdapterType.onClickAdd();
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: a tType of 1 or 0 gives ITEM_NORMAL, and -1 gives ITEM_ADD.
        if (dataList.get(position).getTType() == 1) {
            return ITEM_NORMAL;
        } else if (dataList.get(position).getTType() == -1) {
            return ITEM_ADD;
        } else {
            return ITEM_NORMAL;
        }
    }


    public class DocTypeVH extends RecyclerView.ViewHolder {
        private TextView tvType;

        public DocTypeVH(View view) {
            super(view);
            tvType = view.findViewById(R.id.tvType);
        }
    }

    public class DocTypeAddVH extends RecyclerView.ViewHolder {
        private RelativeLayout rlAdd;

        public DocTypeAddVH(View view) {
            super(view);
            rlAdd = view.findViewById(R.id.rlAdd);
        }
    }
}
