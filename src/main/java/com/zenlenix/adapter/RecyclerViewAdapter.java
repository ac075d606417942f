/*
 * Base for RecyclerView adapters. Subclasses map a view type to a layout and fill each bound
 * holder, and a null list shows no items.
 */
package com.zenlenix.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView通用适配器
 */
public abstract class RecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {
    protected Context mContext;
    protected List<T> mData;

    public RecyclerViewAdapter(Context context, List<T> data) {
        mContext = context;
        mData = data;
    }

    public abstract int setItemLayout(int viewType);

    public abstract void inflateContent(RecyclerViewHolder holder, int position, T data);

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is 0 for every item unless a subclass overrides getItemViewType. The view type
        // is also stored in the holder.
        return new RecyclerViewHolder(LayoutInflater.from(mContext).inflate(setItemLayout(viewType), parent, false), viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        // mData must be non-null here. RecyclerView binds only positions below getItemCount.
        inflateContent(holder, position, mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }
}
