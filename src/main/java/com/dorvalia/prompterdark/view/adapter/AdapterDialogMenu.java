/*
 * Adapter for a dialog's text menu. Each string in dataList is one row, optionally colored by the
 * matching entry in textColors, and a tap reports the row's position to IAdapterDialogMenu.
 */
package com.dorvalia.prompterdark.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvalia.prompterdark.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterDialogMenu extends RecyclerView.Adapter<AdapterDialogMenu.MenuViewHolder> {
    /**
     * Runs parallel to dataList: textColors[i] colors row i. While it is null, no row gets a color
     * set here.
     */
    public int[] textColors;
    private Context context;

    public AdapterDialogMenu(Context context) {
        this.context = context;
    }

    private List<String> dataList = new ArrayList<>();
    private IAdapterDialogMenu iAdapterDialogMenu;
    public void setiAdapterDialogMenu(IAdapterDialogMenu iAdapterDialogMenu) {
        this.iAdapterDialogMenu = iAdapterDialogMenu;
    }

    /**
     * Replaces the rows and redraws them; getItemCount needs a non-null list.
     */
    public void setDataList(List<String> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * Redraws all rows so the colors reach rows already on screen.
     */
    public void setTextColors(int[] textColors) {
        this.textColors = textColors;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null parent, so item_dialog_menu's root layout params are not applied.
        return new MenuViewHolder(LayoutInflater.from(context).inflate(R.layout.item_dialog_menu,null));
    }

    @Override
    public void onBindViewHolder(@NonNull MenuViewHolder holder, final int position) {
        holder.tvMenu.setText(dataList.get(position));
        // An array shorter than the list throws an index exception, which is caught. For example,
        // with 3 items and 2 colors, row 2 gets no color call and still gets its click listener.
        try {
            if (textColors != null) {
                holder.tvMenu.setTextColor(textColors[position]);
            }
        } catch (Exception e) {
        }
        holder.tvMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (iAdapterDialogMenu != null) {
                    iAdapterDialogMenu.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class MenuViewHolder extends RecyclerView.ViewHolder {
        private TextView tvMenu;

        public MenuViewHolder(@NonNull View itemView) {
            super(itemView);
            tvMenu = itemView.findViewById(R.id.tvMenu);
        }
    }

    public interface IAdapterDialogMenu{
        void onItemClick(int position);
    }
}
