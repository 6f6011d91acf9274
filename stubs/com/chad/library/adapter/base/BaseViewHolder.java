package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper (com.chad, not served): a row's holder that sets its
 * views by id.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View view) {
        super(view);
    }

    public BaseViewHolder setText(int viewId, CharSequence text) {
        TextView view = itemView.findViewById(viewId);
        view.setText(text);
        return this;
    }
}
