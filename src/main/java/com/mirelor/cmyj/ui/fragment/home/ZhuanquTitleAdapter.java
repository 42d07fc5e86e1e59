/*
 * Shows one title cell per special region from the fragment's zhuanquTitle list and highlights the
 * cell whose position equals fragment.selectedZhuanqu. Tapping a cell stores that position,
 * redraws every cell so the old highlight clears, and moves specialRegionViewPager to the same
 * page without animation. The title list, the selection and the pager all live on the fragment and
 * are shared with it.
 */
package com.mirelor.cmyj.ui.fragment.home;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirelor.cmyj.R;

import net.ralroren.base.adapter.RecyclerViewHolder;

class ZhuanquTitleAdapter extends RecyclerView.Adapter {
    final HomeFragment fragment;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        TextView title1 = (TextView) holder.itemView.findViewById(R.id.tv_zq_title1);
        TextView title2 = (TextView) holder.itemView.findViewById(R.id.tv_zq_title2);
        final ZhuanquItem item = fragment.zhuanquTitle.get(position);
        title1.setText(item.getTitle1());
        title2.setText(item.getTitle2());
        // The selection is checked on every bind rather than stored in the holder, so recycled
        // cells always match the current index.
        boolean selected = fragment.selectedZhuanqu.get() == position;
        if (selected) {
            title1.setTextColor(fragment.getResources().getColor(R.color.default_main_font_color));
            title2.setBackgroundResource(R.drawable.shape_auto_end_semicircle_home);
            title2.setTextColor(Color.WHITE);
        } else {
            title1.setTextColor(fragment.getResources().getColor(R.color.color_FF666666));
            title2.setTextColor(Color.GRAY);
            // Clears the highlight background, which a recycled holder may still carry from a
            // selected cell.
            title2.setBackground(null);
        }
        holder.itemView.setOnClickListener(v -> {
            fragment.selectedZhuanqu.set(position);
            // A full refresh is needed because the previously selected cell must be rebound to
            // lose its highlight.
            notifyDataSetChanged();
            fragment.specialRegionViewPager.setCurrentItem(position, false);
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(fragment.getContext()).inflate(R.layout.item_zhuanqu_title, parent, false);
        return new RecyclerViewHolder(fragment.getContext(), v);
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the fragment's list, so changes to that list only appear
        // after the adapter is notified.
        return fragment.zhuanquTitle.size();
    }

    ZhuanquTitleAdapter(HomeFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
