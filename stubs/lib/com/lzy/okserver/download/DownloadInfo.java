package com.lzy.okserver.download;

import com.lzy.okgo.request.BaseRequest;
import com.lzy.okserver.listener.DownloadListener;

import java.io.Serializable;

/**
 * Stand-in for OkServer 1.x DownloadInfo (not served by any registry): one download task. The
 * manager saves it with ObjectOutputStream; request, listener, task and speed are not saved.
 */
public class DownloadInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    int id;
    String key;
    String url;
    String fileName;
    String targetPath;
    volatile long totalLength;      // -1 = 未知
    volatile long downloadLength;
    volatile int state = DownloadManager.NONE;
    Serializable data;
    transient volatile long networkSpeed;
    transient BaseRequest request;
    transient volatile DownloadListener listener;
    transient volatile DownloadTask task;

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    public String getTargetPath() {
        return targetPath;
    }

    public long getTotalLength() {
        return totalLength;
    }

    public long getDownloadLength() {
        return downloadLength;
    }

    /** 0..1, 完成时正好是 1 */
    public float getProgress() {
        if (state == DownloadManager.FINISH) return 1f;
        if (totalLength <= 0) return 0f;
        return Math.min(1f, (float) downloadLength / totalLength);
    }

    /** 字节/秒, 只在下载中才不为 0 */
    public long getNetworkSpeed() {
        return state == DownloadManager.DOWNLOADING ? networkSpeed : 0;
    }

    public int getState() {
        return state;
    }

    public Serializable getData() {
        return data;
    }

    public BaseRequest getRequest() {
        return request;
    }

    public DownloadListener getListener() {
        return listener;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }
}
