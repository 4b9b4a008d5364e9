/*
 * Adapter for a palette of color ints, each drawn as a RoundRect swatch. A tap hands IAdapterColor
 * the swatch's color value, not its position.
 */
package com.dorvalia.prompterdark.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvalia.prompterdark.R;
import com.dorvalia.prompterdark.view.OnMultiClickListener;
import com.dorvalia.prompterdark.weight.RoundRect;

import java.util.ArrayList;
import java.util.List;

public class AdapterColor extends RecyclerView.Adapter<AdapterColor.ColorVH> {
    private Context context;

    public AdapterColor(Context context) {
        this.context = context;
    }

    private List<Integer> dataList = new ArrayList<>();
    private IAdapterColor iAdapterColor;

    public void setiAdapterColor(IAdapterColor iAdapterColor) {
        this.iAdapterColor = iAdapterColor;
    }

    /**
     * A null list is ignored and the previous one kept. Nothing redraws until build runs, so
     * callers chain setDataList(list).build().
     */
    public AdapterColor setDataList(List<Integer> dataList) {
        if (dataList != null) {
            this.dataList = dataList;
        }
        return this;
    }

    /**
     * Redraws every swatch from the list currently held.
     */
    public void build() {
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ColorVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ColorVH(LayoutInflater.from(context).inflate(R.layout.item_color, null));
    }

    @Override
    public void onBindViewHolder(@NonNull ColorVH holder, final int position) {
        holder.vColor.setColor(dataList.get(position));
        // The color is read from the list at tap time, so it is the entry at the bound position in
        // the list held at that moment.
        holder.vColor.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (iAdapterColor != null) {
                    iAdapterColor.clickItem(dataList.get(position));
                }
            }
        });
    }

    public class ColorVH extends RecyclerView.ViewHolder {
        private RoundRect vColor;

        public ColorVH(@NonNull View itemView) {
            super(itemView);
            vColor = itemView.findViewById(R.id.vColor);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Receives the color int of the tapped swatch.
     */
    public interface IAdapterColor {
        void clickItem(int color);
    }
}
