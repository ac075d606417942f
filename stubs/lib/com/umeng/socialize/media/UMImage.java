package com.umeng.socialize.media;

import android.content.Context;

/**
 * Stand-in for Umeng Social SDK 6.x UMImage (not served by any registry): holds a URL or a resource id.
 */
public class UMImage {
    private final String url;
    private final int resId;
    private UMImage thumb;

    public UMImage(Context context, String url) {
        this.url = url;
        this.resId = 0;
    }

    public UMImage(Context context, int resId) {
        this.url = null;
        this.resId = resId;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    @Override
    public String toString() {
        String self = url != null ? url : "res:" + resId;
        return thumb == null ? self : self + " (thumb " + thumb + ")";
    }
}
