/*
 * Runs download tasks on a single-thread pool held in a static field and built on first use.
 * execute creates the pool if needed, cancel removes a task that is still queued, and stop shuts
 * the pool down and clears the field so the next execute starts a new one. getExecutor, cancel and
 * stop all synchronize on the class, so none of them sees the field while another is replacing it.
 */
package com.lorvavo.commonui.download.executors;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * DownLoadExecutor  下载线程池
 * One worker thread, so download tasks run one after another in the order given.
 */
public class DownLoadExecutor {

    private static ThreadPoolExecutor mExecutor;

    private static synchronized ThreadPoolExecutor getExecutor() {
        // stop() shuts the pool down, so a later execute builds a new one.
        if (mExecutor == null) {
            // Core and maximum size are both one, and the queue has no bound, so tasks are never
            // rejected for capacity and wait in arrival order.
            mExecutor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<Runnable>());
        }
        return mExecutor;
    }

    public static void execute(Runnable task) {
        getExecutor().execute(task);
    }

    /**
     * Removes a task still waiting in the queue. Returns false when it is running or not queued;
     * a running task stops itself when it sees its bean paused or deleted.
     */
    public static synchronized boolean cancel(Runnable task) {
        // remove only matches the same Runnable that was passed to execute, because execute queues
        // the task as given.
        return mExecutor != null && mExecutor.remove(task);
    }

    /**
     * Drops the waiting tasks and interrupts the running one.
     */
    public static synchronized void stop() {
        if (mExecutor != null) {
            // shutdownNow only interrupts the worker, so a task that does not react to interrupts
            // runs until it ends on its own.
            mExecutor.shutdownNow();
            mExecutor = null;
        }
    }
}
