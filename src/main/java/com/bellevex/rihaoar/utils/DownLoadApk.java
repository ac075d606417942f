/*
 * Downloads an APK through the system DownloadManager into the app's external downloads folder and
 * opens the package installer once that download succeeds. One shared instance keeps the id of the
 * latest download, which both the completion receiver and getBytesAndStatus use. The receiver must
 * be registered with register() before the download finishes, or the install step never runs.
 */
package com.bellevex.rihaoar.utils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 用系统DownloadManager下载新版本APK，下载完成后打开安装界面
 */
public class DownLoadApk {
    public static final Uri CONTENT_URI = Uri.parse("content://downloads/my_downloads");
    private static final String APK_NAME = "update.apk";

    private static DownLoadApk sInstance;
    private final Context mContext;
    private final DownloadManager mDownloadManager;
    /**
     * -1 means no download has started yet. download() overwrites this id, so only the most recent
     * request is tracked.
     */
    private long mDownloadId = -1;

    private final BroadcastReceiver mCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Completion broadcasts for other downloads are ignored. A failed download also ends
            // here without installing.
            if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == mDownloadId
                    && getBytesAndStatus(mDownloadId)[2] == DownloadManager.STATUS_SUCCESSFUL) {
                install();
            }
        }
    };

    private DownLoadApk(Context context) {
        mContext = context.getApplicationContext();
        mDownloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    public static synchronized DownLoadApk getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DownLoadApk(context);
        }
        return sInstance;
    }

    public void register() {
        mContext.registerReceiver(mCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    public void unregister() {
        // Calling this without an earlier register() makes Android throw IllegalArgumentException.
        mContext.unregisterReceiver(mCompleteReceiver);
    }

    public void download(String url) {
        File apk = apkFile();
        // The old file is removed first so that a file left over from an earlier update is not the
        // one installed.
        if (apk.exists()) {
            apk.delete();
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setDestinationUri(Uri.fromFile(apk));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        mDownloadId = mDownloadManager.enqueue(request);
    }

    /**
     * @param downloadId 下载id，0表示本类最近开始的下载
     * @return {已下载字节数, 总字节数, 状态}，没有下载时为{-1, -1, 0}
     */
    public int[] getBytesAndStatus(long downloadId) {
        int[] result = {-1, -1, 0};
        // Example: after download() returned id 42, getBytesAndStatus(0) queries 42. Before any
        // download the id is -1 and the default array comes back.
        long id = downloadId == 0 ? mDownloadId : downloadId;
        if (id < 0) {
            return result;
        }
        Cursor cursor = mDownloadManager.query(new DownloadManager.Query().setFilterById(id));
        if (cursor != null) {
            try {
                // If the system has no row for that id, the default values stay.
                if (cursor.moveToFirst()) {
                    result[0] = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    result[1] = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    result[2] = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                }
            } finally {
                cursor.close();
            }
        }
        return result;
    }

    public static boolean isDownloading(int status) {
        return status == DownloadManager.STATUS_RUNNING
                || status == DownloadManager.STATUS_PAUSED
                || status == DownloadManager.STATUS_PENDING;
    }

    public static CharSequence getNotiPercent(int progress, int max) {
        // Multiplying as a long avoids int overflow for large byte counts. For example, 512 of
        // 2048 gives 51200 / 2048 = 25, so "25%", and a max of 0 or less gives "0%".
        int percent = max <= 0 ? 0 : (int) (progress * 100L / max);
        return percent + "%";
    }

    private File apkFile() {
        return new File(mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), APK_NAME);
    }

    private void install() {
        // The authority is the package name plus ".fileprovider". It must match a FileProvider
        // declared for the app, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", apkFile());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK is needed because an application context starts the Activity. The read
        // permission lets the installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mContext.startActivity(intent);
    }
}
