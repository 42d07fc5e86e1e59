package net.ralroren.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row holder of RecyclerViewNotHeadFootAdapter. Looks views up by id once and keeps them, so a
 * recycled row does not search its tree again on every bind.
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mItemView;

    public RecyclerViewHolder(Context context, View itemView) {
        super(itemView);
        this.mItemView = itemView;
    }

    /**
     * viewType is the type myCreateViewHolder was asked for; RecyclerView keeps it for the row
     * itself, so getItemViewType() gives it back.
     */
    public RecyclerViewHolder(Context context, View itemView, int viewType) {
        this(context, itemView);
    }

    public View getItemView() {
        return mItemView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mItemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public TextView getTextView(int viewId) {
        return getView(viewId);
    }

    public ImageView getImageView(int viewId) {
        return getView(viewId);
    }

    public RecyclerViewHolder setText(int viewId, CharSequence text) {
        TextView textView = getView(viewId);
        textView.setText(text);
        return this;
    }
}
