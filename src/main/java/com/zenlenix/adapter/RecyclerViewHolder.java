/*
 * Holds one RecyclerView row with its view type and a per-row cache of child views looked up by
 * id.
 */
package com.zenlenix.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    private final int mViewType;
    private final SparseArray<View> mViews = new SparseArray<>();

    public RecyclerViewHolder(View rootView, int viewType) {
        super(rootView);
        mViewType = viewType;
    }

    public int getViewType() {
        return mViewType;
    }

    public View getRootView() {
        return itemView;
    }

    public View getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            // A missing id stores null, which the check above treats as absent, so that id is
            // searched again on the next call.
            mViews.put(viewId, view);
        }
        return view;
    }
}
