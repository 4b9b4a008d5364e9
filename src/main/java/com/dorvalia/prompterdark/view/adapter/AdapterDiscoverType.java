/*
 * Adapter for a row of type labels with a single selection. A tap unselects the previous label,
 * selects the tapped one, tells IDiscover and remembers the position. Each bind recomputes
 * selection from choosePosition, so recycled views show the right state. The first and last labels
 * get different outer margins from the rest.
 */
package com.dorvalia.prompterdark.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvalia.prompterdark.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterDiscoverType extends RecyclerView.Adapter<AdapterDiscoverType.TypeVH> {
    private List<String> dataList = new ArrayList<>();
    private Context context;

    public AdapterDiscoverType(Context context) {
        this.context = context;
    }

    private IDiscover iDiscover;

    public void setiDiscover(IDiscover iDiscover) {
        this.iDiscover = iDiscover;
    }

    public void setDataList(List<String> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * Only one view is kept as selected: lastChooseView shows choosePosition, the tapped item (the
     * first until a tap).
     */
    private View lastChooseView;
    /**
     * Defaults to 0 and changes only on a tap; setDataList does not reset it.
     */
    private int choosePosition;

    @NonNull
    @Override
    public TypeVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TypeVH(LayoutInflater.from(context).inflate(R.layout.item_discover_tpye, null));
    }

    @Override
    public void onBindViewHolder(@NonNull final TypeVH h, final int position) {
        h.tvType.setText(dataList.get(position));
        h.tvType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the old view first keeps only one label selected. It is null until the
                // chosen label has been bound or tapped.
                if (lastChooseView != null) {
                    lastChooseView.setSelected(false);
                }
                h.tvType.setSelected(true);
                if (iDiscover != null) {
                    iDiscover.clickItem(position);
                }
                // Stored after the listener call, so later taps and binds know which view and
                // position are current.
                lastChooseView = h.tvType;
                choosePosition = position;
            }
        });
        // The cast expects tvType to sit in a RelativeLayout in item_discover_tpye.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) h.tvType.getLayoutParams();
        // The first label gets an x40 left margin, the last gets x30 on both sides, and the others
        // get x30 on the left only. With a single item, position 0 is also the last one, and the
        // first branch wins.
        if (position == 0) {
            layoutParams.setMargins((int) context.getResources().getDimension(R.dimen.x40), 0, 0, 0);
        } else if (position == (dataList.size() - 1)) {
            layoutParams.setMargins((int) context.getResources().getDimension(R.dimen.x30), 0, (int) context.getResources().getDimension(R.dimen.x30), 0);
        } else {
            layoutParams.setMargins((int) context.getResources().getDimension(R.dimen.x30), 0, 0, 0);
        }
        // A rebound item is selected only when it shows the chosen position.
        h.tvType.setSelected(position == choosePosition);
        if (position == choosePosition) {
            // Pointing lastChooseView at the rebound holder lets the next tap unselect the view
            // that now shows the chosen label.
            lastChooseView = h.tvType;
        }
        // Setting the params back makes the new margins take effect.
        h.tvType.setLayoutParams(layoutParams);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class TypeVH extends RecyclerView.ViewHolder {
        private TextView tvType;

        public TypeVH(@NonNull View itemView) {
            super(itemView);
            tvType = itemView.findViewById(R.id.tvType);
        }
    }

    public interface IDiscover {
        void clickItem(int position);
    }
}
