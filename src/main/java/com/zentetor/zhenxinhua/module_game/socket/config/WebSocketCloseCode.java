package com.zentetor.zhenxinhua.module_game.socket.config;

/**
 * MANUAL and SERVER match the standard WebSocket close codes 1000 and 1006. UNKNOWN is -1, outside
 * that range.
 */
public class WebSocketCloseCode {

    /**
     * 未知
     */
    public static final int UNKNOWN = -1;

    /**
     * 手动关闭
     */
    public static final int MANUAL = 1000;

    /**
     * 服务端关闭
     */
    public static final int SERVER = 1006;

}
