/*
 * Base for list adapters that recycle row views. Subclasses choose a layout and fill a row, while
 * getView handles inflation and holder reuse through ViewHolder.
 */
package com.zenlenix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView/GridView通用适配器，数据可以为null
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mData;

    public CommonAdapter(Context context, List<T> data) {
        mContext = context;
        mData = data;
    }

    public abstract int setItemLayout(int position);

    public abstract void inflateContent(ViewHolder holder, int position, T data);

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // A layout is chosen only when no view is recycled. A recycled row keeps whatever
            // layout it was first inflated with.
            convertView = LayoutInflater.from(mContext).inflate(setItemLayout(position), parent, false);
            // The ViewHolder constructor stores itself as the view's tag, and the cast in the else
            // branch relies on that.
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        inflateContent(holder, position, getItem(position));
        return convertView;
    }
}
