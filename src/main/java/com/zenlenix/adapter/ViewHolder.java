/*
 * Caches child view lookups for one recycled list row, so findViewById runs at most once for each
 * id found in the row.
 */
package com.zenlenix.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * CommonAdapter的item控件缓存，作为convertView的tag
 */
public class ViewHolder {
    private final View mConvertView;
    private final SparseArray<View> mViews = new SparseArray<>();

    /**
     * Package-private, so only code in this package, such as CommonAdapter, creates holders.
     */
    ViewHolder(View convertView) {
        mConvertView = convertView;
        convertView.setTag(this);
    }

    public View getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return view;
    }
}
