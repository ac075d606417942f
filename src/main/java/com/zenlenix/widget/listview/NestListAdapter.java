/*
 * Abstract base for adapters that feed a NestListLayout. It holds the item list and an integer
 * position tag, builds each child view through generateView, and gets child clicks in onItemClick,
 * which does nothing unless overridden.
 */
package com.zenlenix.widget.listview;

import android.content.Context;
import android.view.View;

import java.util.List;

public abstract class NestListAdapter<K, T extends View> implements NestListLayout.Inflater<T> {
    private List<K> mData;
    private int mPositionTag;

    public NestListAdapter(List<K> data, int positionTag) {
        mData = data;
        mPositionTag = positionTag;
    }

    public List<K> getData() {
        return mData;
    }

    protected int getPositionTag() {
        return mPositionTag;
    }

    /**
     * Replaces the list and tag without touching any layout, so the change shows only once the
     * adapter is passed to NestListLayout.setAdapter again.
     */
    public void setData(List<K> data, int positionTag) {
        this.mData = data;
        this.mPositionTag = positionTag;
    }

    protected void onItemClick(Context context, NestListLayout nestListLayout, View view, int position){};

    protected abstract T generateView(Context context);
}
