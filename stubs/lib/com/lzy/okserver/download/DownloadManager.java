package com.lzy.okserver.download;

import android.os.Environment;
import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okserver.listener.DownloadListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.HttpUrl;

/**
 * Stand-in for OkServer 1.x DownloadManager (not served by any registry). Tasks are keyed by their
 * key (the URL), kept in the order added and saved to the app's files dir, so they survive a
 * restart (a task that was running comes back paused). Files go into the target folder under the
 * URL's last path segment; a paused task resumes where it stopped (HTTP Range).
 */
public class DownloadManager {
    public static final int NONE = 0;
    public static final int WAITING = 1;
    public static final int DOWNLOADING = 2;
    public static final int PAUSE = 3;
    public static final int FINISH = 4;
    public static final int ERROR = 5;

    private static final String TAG = "DownloadManager";
    private static DownloadManager instance;

    private final List<DownloadInfo> tasks = new CopyOnWriteArrayList<>();
    private final DownloadThreadPool threadPool = new DownloadThreadPool();
    private final File store;
    private String targetFolder = Environment.getExternalStorageDirectory() + File.separator + "download";

    public static synchronized DownloadManager getInstance() {
        if (instance == null) instance = new DownloadManager();
        return instance;
    }

    private DownloadManager() {
        store = new File(OkGo.getContext().getFilesDir(), "okserver_tasks.ser");
        restore();
    }

    public void setTargetFolder(String targetFolder) {
        this.targetFolder = targetFolder;
        new File(targetFolder).mkdirs();
    }

    public DownloadThreadPool getThreadPool() {
        return threadPool;
    }

    /** 任务列表本身 (按添加顺序), 删除任务后它也跟着变. */
    public List<DownloadInfo> getAllTask() {
        return tasks;
    }

    public DownloadInfo getDownloadInfo(String key) {
        for (DownloadInfo info : tasks) {
            if (info.key.equals(key)) return info;
        }
        return null;
    }

    public void addTask(String key, BaseRequest request, DownloadListener listener) {
        addTask(key, null, request, listener);
    }

    /** 新任务排队下载; 已有的任务在无状态、暂停、出错 (或完成但文件没了) 时重新开始. */
    public void addTask(String key, Serializable data, BaseRequest request, DownloadListener listener) {
        DownloadInfo info = getDownloadInfo(key);
        if (info == null) {
            info = new DownloadInfo();
            info.id = tasks.isEmpty() ? 1 : tasks.get(tasks.size() - 1).id + 1;
            info.key = key;
            info.url = request.getUrl();
            info.fileName = fileName(info.url);
            info.targetPath = new File(targetFolder, info.fileName).getPath();
            info.data = data;
            tasks.add(info);
        }
        if (request != null) info.request = request;
        if (listener != null) info.listener = listener;
        int state = info.state;
        boolean lost = state == FINISH && !new File(info.targetPath).exists();
        if (lost) info.downloadLength = 0;
        if (state == NONE || state == PAUSE || state == ERROR || lost) {
            DownloadTask task = new DownloadTask(this, info);
            synchronized (this) {
                info.task = task;
                info.state = WAITING;
            }
            post(info, WAITING, null, null);
            threadPool.getExecutor().execute(task);
        }
        save();
    }

    public void pauseTask(String key) {
        DownloadInfo info = getDownloadInfo(key);
        if (info != null) stop(info, PAUSE);
    }

    /** 删除任务, 连同已下载的文件. */
    public void removeTask(String key) {
        DownloadInfo info = getDownloadInfo(key);
        if (info == null) return;
        DownloadTask task;
        synchronized (this) {
            task = info.task;
            info.task = null;
            tasks.remove(info);
        }
        if (task != null) {
            task.cancel();
            threadPool.getExecutor().remove(task);
        }
        new File(info.targetPath).delete();
        save();
    }

    public void pauseAllTask() {
        for (DownloadInfo info : tasks) stop(info, PAUSE);
    }

    /** 停止: 未完成的任务回到无状态 (文件保留, 再开始时接着下载). */
    public void stopAllTask() {
        for (DownloadInfo info : tasks) stop(info, NONE);
    }

    public void startAllTask() {
        for (DownloadInfo info : tasks) addTask(info.key, info.request, info.listener);
    }

    public void removeAllTask() {
        for (DownloadInfo info : tasks) removeTask(info.key);
    }

    /** 暂停只对等待和下载中的任务有效; 停止对完成和无状态以外的任务有效. */
    private void stop(DownloadInfo info, int newState) {
        DownloadTask task;
        synchronized (this) {
            int state = info.state;
            if (state == NONE || state == FINISH || (newState == PAUSE && state != WAITING && state != DOWNLOADING)) {
                return;
            }
            task = info.task;
            info.task = null;
            info.state = newState;
        }
        if (task != null) {
            task.cancel();
            threadPool.getExecutor().remove(task);
        }
        save();
        post(info, newState, null, null);
    }

    /** 任务仍是当前任务时改状态并通知, 返回 true; 已被暂停、停止或删除时什么也不做. */
    synchronized boolean setState(DownloadInfo info, DownloadTask task, int state, String errorMsg, Exception e) {
        if (info.task != task) return false;
        info.state = state;
        if (state != WAITING && state != DOWNLOADING) info.task = null;
        save();
        post(info, state, errorMsg, e);
        return true;
    }

    void progress(DownloadInfo info, DownloadTask task) {
        if (info.task == task) post(info, DOWNLOADING, null, null);
    }

    /** 在主线程通知当时的监听器: 总是 onProgress, 完成再 onFinish, 出错再 onError. */
    private void post(final DownloadInfo info, final int state, final String errorMsg, final Exception e) {
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                DownloadListener listener = info.listener;
                if (listener == null) return;
                listener.onProgress(info);
                if (state == FINISH) listener.onFinish(info);
                if (state == ERROR) listener.onError(info, errorMsg, e);
            }
        });
    }

    synchronized void save() {
        File tmp = new File(store.getPath() + ".tmp");
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(tmp))) {
            out.writeObject(new ArrayList<>(tasks));
        } catch (Exception e) {
            Log.w(TAG, "cannot save download tasks", e);
            return;
        }
        tmp.renameTo(store);
    }

    @SuppressWarnings("unchecked")
    private void restore() {
        if (!store.exists()) return;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(store))) {
            for (DownloadInfo info : (List<DownloadInfo>) in.readObject()) {
                if (info.state == WAITING || info.state == DOWNLOADING) info.state = PAUSE;
                File file = new File(info.targetPath);
                if (info.state != FINISH) info.downloadLength = file.exists() ? file.length() : 0;
                info.request = OkGo.get(info.url);
                tasks.add(info);
            }
        } catch (Exception e) {
            Log.w(TAG, "cannot restore download tasks", e);
        }
    }

    /** URL 路径的最后一段 (原样, 不解码). */
    private static String fileName(String url) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        List<String> segments = httpUrl != null ? httpUrl.encodedPathSegments() : null;
        String name = segments != null ? segments.get(segments.size() - 1) : url.substring(url.lastIndexOf('/') + 1);
        return name.isEmpty() ? Integer.toHexString(url.hashCode()) : name;
    }
}
