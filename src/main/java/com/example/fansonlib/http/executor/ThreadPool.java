/*
 * One shared fixed-size executor for background tasks, sized to the processor count but never
 * fewer than two threads.
 */
package com.example.fansonlib.http.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 说明：后台任务线程池
 */
public class ThreadPool {

    private static final ThreadPool INSTANCE = new ThreadPool();

    /**
     * E.g. a 1-core device gets 2 threads and an 8-core device gets 8; extra tasks wait in the
     * queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(
            Math.max(2, Runtime.getRuntime().availableProcessors()));

    public static ThreadPool getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
