package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Umeng Social SDK 6.x UMShareAPI (not served by any registry). Sign-in is not rebuilt:
 * getPlatformInfo answers with the profile the person supplies as Java system properties, per platform
 * (platform name in lower case: qq, weixin, sina):
 *   umeng.<platform>.uid          the third-party user id (required; without it the sign-in is cancelled)
 *   umeng.<platform>.screen_name  nick name
 *   umeng.<platform>.iconurl      avatar URL
 *   umeng.<platform>.gender       "男" or "女"
 * e.g. -Dumeng.qq.uid=123 -Dumeng.qq.screen_name=Tom
 */
public class UMShareAPI {
    private static final String[] KEYS = {"uid", "screen_name", "iconurl", "gender"};
    private static UMShareAPI sInstance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    /** 在主线程回调: 有 uid 时 onComplete(platform, 0, 资料), 否则 onCancel(platform, 0) */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final Map<String, String> data = new HashMap<>();
        String prefix = "umeng." + String.valueOf(platform).toLowerCase() + ".";
        for (String key : KEYS) {
            String value = System.getProperty(prefix + key);
            if (value != null) {
                data.put(key, value);
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (data.containsKey("uid")) {
                    listener.onComplete(platform, 0, data);
                } else {
                    listener.onCancel(platform, 0);
                }
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
