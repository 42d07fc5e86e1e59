// Stand-in for GroupedRecyclerViewAdapter (not served by Maven Central).
package com.donkingliang.groupedadapter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;

/**
 * A list of groups, each shown as an optional header row, its child rows and an optional footer
 * row. Subclasses give the counts, layouts and binding; rows are found by walking the groups.
 */
public abstract class GroupedRecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_FOOTER = 2;
    private static final int TYPE_CHILD = 3;

    public interface OnChildClickListener {
        void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder,
                          int groupPosition, int childPosition);
    }

    protected Context mContext;
    private OnChildClickListener mOnChildClickListener;

    public GroupedRecyclerViewAdapter(Context context) {
        mContext = context;
    }

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupPosition);

    public abstract boolean hasHeader(int groupPosition);

    public abstract boolean hasFooter(int groupPosition);

    public abstract int getHeaderLayout(int viewType);

    public abstract int getFooterLayout(int viewType);

    public abstract int getChildLayout(int viewType);

    public abstract void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition);

    public void setOnChildClickListener(OnChildClickListener listener) {
        mOnChildClickListener = listener;
    }

    /** The groups changed: shows them again. */
    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int group = 0; group < getGroupCount(); group++) {
            count += groupSize(group);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[0];
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The viewType passed to getHeaderLayout and the others is always one of the three fixed
        // constants here. The library lets subclasses choose per-group types through
        // getHeaderViewType, getFooterViewType and getChildViewType.
        int layout;
        if (viewType == TYPE_HEADER) {
            layout = getHeaderLayout(viewType);
        } else if (viewType == TYPE_FOOTER) {
            layout = getFooterLayout(viewType);
        } else {
            layout = getChildLayout(viewType);
        }
        View view = LayoutInflater.from(mContext).inflate(layout, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        int[] place = locate(position);
        int group = place[1];
        if (place[0] == TYPE_HEADER) {
            onBindHeaderViewHolder(holder, group);
        } else if (place[0] == TYPE_FOOTER) {
            onBindFooterViewHolder(holder, group);
        } else {
            int child = place[2];
            holder.itemView.setOnClickListener(v -> {
                if (mOnChildClickListener != null) {
                    mOnChildClickListener.onChildClick(this, holder, group, child);
                }
            });
            onBindChildViewHolder(holder, group, child);
        }
    }

    private int groupSize(int group) {
        return (hasHeader(group) ? 1 : 0) + getChildrenCount(group) + (hasFooter(group) ? 1 : 0);
    }

    /** {row type, group, child} of an adapter position. */
    private int[] locate(int position) {
        for (int group = 0; group < getGroupCount(); group++) {
            int size = groupSize(group);
            if (position < size) {
                if (hasHeader(group)) {
                    if (position == 0) {
                        return new int[]{TYPE_HEADER, group, -1};
                    }
                    position--;
                }
                if (position < getChildrenCount(group)) {
                    return new int[]{TYPE_CHILD, group, position};
                }
                return new int[]{TYPE_FOOTER, group, -1};
            }
            position -= size;
        }
        throw new IndexOutOfBoundsException("no row at " + position);
    }
}
