/*
 * Callback contract for socket connection events: a successful connect, and a close with its close
 * code.
 */
package com.zentetor.zhenxinhua.module_game.socket.client;

public interface WebSocketConnectListener {

    /**
     * Socket连接
     */
    void onConnectSuccess();

    /**
     * Socket关闭，并传递code
     * @param closeCode 关闭码
     */
    void onConnectClose(int closeCode);

}
