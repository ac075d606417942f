/*
 * Loads an image URL into an ImageView with Glide, fading it in, caching on disk under the ALL
 * strategy, and bypassing the memory cache.
 */
package com.bellevex.rihaoar.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class DisPlayHelper {
    public static void display(Context context, String url, ImageView imageView){ Glide.with(context).load(url)
            .crossFade()
            .diskCacheStrategy(DiskCacheStrategy.ALL)//设置缓存
            .skipMemoryCache(true)
            .into(imageView);
    }
}
