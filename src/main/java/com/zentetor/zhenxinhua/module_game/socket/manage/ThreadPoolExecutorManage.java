/*
 * Holds one shared thread pool, reached through getInstance, that audio tasks are queued on and
 * that can drop a task before it starts running.
 */
package com.zentetor.zhenxinhua.module_game.socket.manage;

import com.zentetor.zhenxinhua.module_game.socket.factory.MyThreadFactory;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 说明：录音、编码等音频任务的线程池
 */
public class ThreadPoolExecutorManage {

    private static final ThreadPoolExecutorManage INSTANCE = new ThreadPoolExecutorManage();

    /**
     * With an unbounded queue, tasks beyond the two core threads wait in the queue; extra threads
     * up to four are added only when the queue refuses a task, which an unbounded queue does not
     * do.
     */
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(2, 4, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(), new MyThreadFactory("audio"));

    public static ThreadPoolExecutorManage getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    /**
     * 取消还在排队的任务
     */
    public void remove(Runnable runnable) {
        // Only a task still waiting in the queue can be removed, and only by passing the same
        // Runnable given to execute; a task already running goes on.
        executor.remove(runnable);
    }
}
