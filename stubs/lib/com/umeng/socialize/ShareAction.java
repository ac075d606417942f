package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.Arrays;

/**
 * Stand-in for Umeng Social SDK 6.x ShareAction (not served by any registry). Sharing is not rebuilt:
 * open() logs what would be shared and reports onResult for the first listed platform on the main thread.
 */
public class ShareAction {
    private static final String TAG = "ShareAction";
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private UMShareListener listener;
    private String targetUrl;
    private UMImage media;
    private String text;
    private String title;

    /**
     * The activity argument is ignored here, while Umeng's ShareAction uses its activity to show
     * the share panel and start the platform apps.
     */
    public ShareAction(Activity activity) {
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public ShareAction withTargetUrl(String url) {
        targetUrl = url;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        media = image;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public void open() {
        Log.i(TAG, "share to " + Arrays.toString(displayList) + ": title=" + title + ", text=" + text
                + ", url=" + targetUrl + ", media=" + media);
        if (listener == null || displayList.length == 0) {
            return;
        }
        final SHARE_MEDIA platform = displayList[0];
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(platform);
            }
        });
    }
}
