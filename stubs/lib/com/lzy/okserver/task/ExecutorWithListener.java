package com.lzy.okserver.task;

import com.lzy.okgo.OkGo;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for OkServer 1.x ExecutorWithListener (not served by any registry): a thread pool that
 * tells its listeners (on the main thread) when its last task has ended or been taken out of the
 * queue, so that none runs or waits any more.
 */
public class ExecutorWithListener extends ThreadPoolExecutor {
    private final List<OnAllTaskEndListener> listeners = new CopyOnWriteArrayList<>();
    private final AtomicInteger pending = new AtomicInteger();  // 运行中 + 排队中

    public ExecutorWithListener(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                                BlockingQueue<Runnable> workQueue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
    }

    public void addOnAllTaskEndListener(OnAllTaskEndListener listener) {
        listeners.add(listener);
    }

    public void removeOnAllTaskEndListener(OnAllTaskEndListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void execute(Runnable command) {
        pending.incrementAndGet();
        super.execute(command);
    }

    @Override
    public boolean remove(Runnable task) {
        boolean removed = super.remove(task);
        if (removed) taskEnded();
        return removed;
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);
        taskEnded();
    }

    private void taskEnded() {
        if (pending.decrementAndGet() != 0) return;
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                for (OnAllTaskEndListener listener : listeners) listener.onAllTaskEnd();
            }
        });
    }

    public interface OnAllTaskEndListener {
        void onAllTaskEnd();
    }
}
