package com.lzy.okserver.download;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.lzy.okgo.OkGo;

/**
 * Stand-in for OkServer 1.x DownloadService (not served by any registry): a started service that
 * keeps the process alive while downloads run; getDownloadManager() starts it (with OkGo's
 * context, so OkGo.init must come first) and returns the one DownloadManager.
 */
public class DownloadService extends Service {
    private static boolean started;

    public static DownloadManager getDownloadManager() {
        Context context = OkGo.getContext();
        if (!started) {
            started = true;
            context.startService(new Intent(context, DownloadService.class));
        }
        return DownloadManager.getInstance();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        started = false;
    }
}
