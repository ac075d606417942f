/*
 * Abstract base for adapters that feed a NineGridLayout. It holds the image list and a position
 * tag, builds each cell view through generateView, and gets cell clicks in onItemClick, which does
 * nothing unless overridden.
 */
package com.zenlenix.widget.nine;

import android.content.Context;
import android.view.View;

import java.util.List;

public abstract class NineGridAdapter<T extends View> implements NineGridLayout.Inflater<T> {
    private List<ImageInfo> mImages;
    private int mPositionTag;

    public NineGridAdapter(List<ImageInfo> images, int positionTag) {
        mImages = images;
        mPositionTag = positionTag;
    }

    public List<ImageInfo> getImageInfo() {
        return mImages;
    }

    protected int getPositionTag() {
        return mPositionTag;
    }

    public void setImageInfoList(List<ImageInfo> imageInfo) {
        // Resets the position tag to 0.
        setImageInfoList(imageInfo, 0);
    }

    public void setImageInfoList(List<ImageInfo> imageInfo, int positionTag) {
        this.mImages = imageInfo;
        this.mPositionTag = positionTag;
    }

    protected void onItemClick(Context context, NineGridLayout nineGridLayout, View view, int position){};

    protected abstract T generateView(Context context);
}
