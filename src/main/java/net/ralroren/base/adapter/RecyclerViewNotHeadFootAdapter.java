package net.ralroren.base.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter without header or footer rows. Subclasses make and bind the rows; the adapter
 * holds the caller's list object itself (no copy), so changes the caller makes to that list show
 * on the next redraw.
 */
public abstract class RecyclerViewNotHeadFootAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {

    private List<T> mList;
    private OnItemClickListener mOnItemClickListener;

    /**
     * Row whose extra content is opened, -1 when none. Subclasses set and read it.
     */
    protected int expandedPosition = -1;

    public RecyclerViewNotHeadFootAdapter(List<T> list, Context context) {
        this.mList = list != null ? list : new ArrayList<>();
    }

    protected abstract RecyclerViewHolder myCreateViewHolder(ViewGroup parent, int viewType);

    protected abstract void myBindViewHolder(RecyclerViewHolder holder, int position);

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return myCreateViewHolder(parent, viewType);
    }

    /**
     * Binds the row, then makes the whole row report clicks to the item click listener, if one is
     * set. Child views with their own click listeners keep their clicks.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        myBindViewHolder(holder, position);
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> {
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION && mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, pos);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public List<T> getList() {
        return mList;
    }

    /**
     * Shows the given list in place of the current one and redraws. A null list shows no rows.
     */
    public void addList(List<T> list) {
        this.mList = list != null ? list : new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * Appends the items to the current list (the next page) and redraws.
     */
    public void addToList(List<T> list) {
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
