package com.zentetor.zhenxinhua.service;

/**
 * 说明：腾讯IM会话管理，把收到的消息转为 RxBus 事件
 */
public class TimSessionManager {

    private static final TimSessionManager INSTANCE = new TimSessionManager();

    private boolean initialized;

    public static TimSessionManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }
}
