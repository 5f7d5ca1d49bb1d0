/*
 * Creates threads named with one shared prefix plus " #" and a running number, so threads from the
 * same pool can be told apart.
 */
package com.zentetor.zhenxinhua.module_game.socket.factory;

import android.support.annotation.NonNull;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 描    述: 构造具有统一名称前缀的新线程工厂
 */
public class MyThreadFactory implements ThreadFactory {

    private String mThreadName;
    /**
     * The counter starts at 1 and is atomic, so concurrent newThread calls get distinct numbers:
     * "name #1", then "name #2".
     */
    private final AtomicInteger mCount = new AtomicInteger(1);

    /**
     * 构造线程工厂
     * @param name 线程名称前缀
     */
    public MyThreadFactory(String name) {
        this.mThreadName = name;
    }

    /**
     * 创建线程，名称为 前缀 + " #" + 序号
     */
    @Override
    public Thread newThread(@NonNull Runnable r) {
        return new Thread(r, mThreadName + " #" + mCount.getAndIncrement());
    }
}
