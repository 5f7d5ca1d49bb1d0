package com.example.fansonlib.rxbus.event;

/**
 * 说明：订阅方法在哪个线程收到事件
 */
public enum EventThread {
    /**
     * 主线程
     */
    MAIN_THREAD,
    /**
     * 后台 io 线程（Schedulers.io()）
     */
    IO
}
