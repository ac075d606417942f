/*
 * Extends the library's RecyclerViewAdapter over a list of File items; setItemLayout returns 0 for
 * every view type and the bind step leaves each holder as it is.
 */
package com.bellevex.rihaoar.adapter;

import android.content.Context;

import com.zenlenix.adapter.RecyclerViewAdapter;
import com.zenlenix.adapter.RecyclerViewHolder;

import java.io.File;
import java.util.List;

public class LocalAdapter extends RecyclerViewAdapter<File> {

    public LocalAdapter(Context context, List<File> items) {
        super(context, items);
    }

    @Override
    public int setItemLayout(int viewType) {
        return 0;
    }

    @Override
    public void inflateContent(RecyclerViewHolder holder, int position, File data) {

    }



}
