package com.lzy.okserver.download;

import com.lzy.okgo.OkGo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Part of the OkServer 1.x stand-in (not served by any registry): downloads one task on the pool,
 * resuming from the length already on disk. Once paused, stopped or removed it changes nothing.
 */
class DownloadTask implements Runnable {
    private final DownloadManager manager;
    private final DownloadInfo info;
    private volatile boolean cancelled;
    private volatile Call call;

    DownloadTask(DownloadManager manager, DownloadInfo info) {
        this.manager = manager;
        this.info = info;
    }

    void cancel() {
        cancelled = true;
        Call c = call;
        if (c != null) c.cancel();
    }

    @Override
    public void run() {
        // 同一个文件同时只让一个任务写 (暂停后马上重新开始时, 旧任务先退出)
        synchronized (info) {
            if (cancelled) return;
            try {
                download();
            } catch (Exception e) {
                manager.setState(info, this, DownloadManager.ERROR, e.getMessage(), e);
            }
        }
    }

    private void download() throws IOException {
        File file = new File(info.targetPath);
        long start = file.exists() ? file.length() : 0;
        if (!manager.setState(info, this, DownloadManager.DOWNLOADING, null, null)) return;
        if (info.totalLength <= 0 || start < info.totalLength) {
            file.getParentFile().mkdirs();
            Request request = info.request.generateRequest().newBuilder()
                    .header("Range", "bytes=" + start + "-").build();
            call = OkGo.getInstance().getOkHttpClient().newCall(request);
            if (cancelled) return;
            try (Response response = call.execute()) {
                if (response.code() == 416 && start > 0) {
                    info.totalLength = start;       // 文件已经完整
                } else {
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    boolean append = response.code() == 206;
                    if (!append) start = 0;
                    long length = response.body().contentLength();
                    info.totalLength = length < 0 ? -1 : start + length;
                    info.downloadLength = start;
                    manager.save();
                    write(response.body().byteStream(), new FileOutputStream(file, append));
                    if (cancelled) return;
                    if (info.totalLength < 0) info.totalLength = info.downloadLength;
                }
            }
        }
        info.downloadLength = file.length();
        manager.setState(info, this, DownloadManager.FINISH, null, null);
    }

    /** 写文件, 每半秒算一次网速并通知进度. */
    private void write(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[8192];
        long lastTime = System.currentTimeMillis();
        long lastLength = info.downloadLength;
        try (InputStream in = input; OutputStream out = output) {
            int n;
            while (!cancelled && (n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                info.downloadLength += n;
                long now = System.currentTimeMillis();
                if (now - lastTime >= 500) {
                    info.networkSpeed = (info.downloadLength - lastLength) * 1000 / (now - lastTime);
                    lastTime = now;
                    lastLength = info.downloadLength;
                    manager.progress(info, this);
                }
            }
        }
    }
}
