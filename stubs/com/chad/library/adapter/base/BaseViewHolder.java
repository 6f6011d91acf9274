package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper (com.chad, not served): a row's holder, with its views by id.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    BaseQuickAdapter<?, ?> adapter;

    public BaseViewHolder(View view) {
        super(view);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public BaseViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public BaseViewHolder setGone(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /** Clicks on this child view go to the adapter's item child click listener. */
    public BaseViewHolder addOnClickListener(int viewId) {
        // Unlike the library, which skips an id not found in the row, this stub sets the listener
        // with no null check on the view.
        getView(viewId).setOnClickListener(v -> {
            int index = getAdapterPosition() - adapter.getHeaderLayoutCount();
            if (adapter.onItemChildClickListener != null && index >= 0) {
                adapter.onItemChildClickListener.onItemChildClick(adapter, v, index);
            }
        });
        return this;
    }
}
