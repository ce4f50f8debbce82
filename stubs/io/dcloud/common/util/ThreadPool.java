// Stand-in for the host runtime: its background thread pool.
package io.dcloud.common.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks off the caller's thread, one after another on a daemon thread.
 */
public class ThreadPool {
    private static final ThreadPool INSTANCE = new ThreadPool();
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "ThreadPool");
        t.setDaemon(true);
        return t;
    });

    public static ThreadPool self() {
        return INSTANCE;
    }

    public void addThreadTask(Runnable task) {
        executor.execute(task);
    }
}
