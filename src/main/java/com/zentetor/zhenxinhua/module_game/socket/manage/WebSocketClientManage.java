/*
 * Keeps one WebSocket connection to a base URL followed by the user id; the base can be overridden
 * by a system property. connect stores the id and listener, replaces any existing client with a
 * new DefaultWebSocketClient, and connects it. The callbacks report open and close to the
 * listener. A close of the current client that is not marked manual starts a reconnect on a new
 * thread, which calls connect again. Reconnects are capped by a counter that resets on every
 * successful open. send drops messages while the link is not open and attempts a reconnect
 * instead.
 */
package com.zentetor.zhenxinhua.module_game.socket.manage;

import android.text.TextUtils;
import android.util.Log;

import com.zentetor.zhenxinhua.module_game.socket.client.DefaultWebSocketClient;
import com.zentetor.zhenxinhua.module_game.socket.client.WebSocketConnectListener;
import com.zentetor.zhenxinhua.module_game.socket.config.WebSocketCloseCode;

import java.net.URI;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.enums.ReadyState;
import org.java_websocket.handshake.ServerHandshake;

/**
 * 描    述: WebSocket Client
 */
public class WebSocketClientManage {
    /** TAG */
    private static final String TAG = WebSocketClientManage.class.getSimpleName();

    /**
     * The user id is appended directly, so an id with characters illegal in a URI makes URI.create
     * throw.
     */
    private static final String SOCKET_URL = "ws://203.0.113.10:8282?user_id=";
    /** 系统属性，设置时替代 SOCKET_URL（如指向本机的语音转发服务） */
    public static final String SOCKET_URL_PROPERTY = "room.socket.url";

    /** WebSocket Client */
    private WebSocketClient mWebSocketClient;
    /** 当前重连次数*/
    private int mCurrReconnectNum = 0;
    /** 最大重连次数 */
    private static final int MAX_RECONNECT_NUM = 10;
    /** 连接状态监听*/
    private WebSocketConnectListener mWebSocketConnectListener;
    /** 用户ID */
    private String mUserId;

    private static WebSocketClientManage sInstance = null;

    public static synchronized WebSocketClientManage getInstance() {
        if (sInstance == null) {
            sInstance = new WebSocketClientManage();
        }
        return sInstance;
    }

    /**
     * 创建WebSocket连接
     *
     * @param userId 用户ID
     * @param webSocketConnectListener 连接状态监听
     */
    public void connect(String userId,WebSocketConnectListener webSocketConnectListener) {
        // A new client is always built, so calling connect while connected closes the old link and
        // opens a fresh one.
        mUserId = userId;
        mWebSocketConnectListener = webSocketConnectListener;
        // 初始化
        init();
        // 只有在未连接状态才进行连接
        if (mWebSocketClient.getReadyState() == ReadyState.NOT_YET_CONNECTED) {
            // 连接
            mWebSocketClient.connect();
        }
    }

    /**
     * 初始化连接
     */
    private void init() {
        // 转换<URI>(URL)
        URI uri = URI.create(System.getProperty(SOCKET_URL_PROPERTY, SOCKET_URL) + mUserId);
        // 关闭之前的连接
        if (null != mWebSocketClient) {
            mWebSocketClient.close();
        }
        // 创建WebSocket
        mWebSocketClient = new DefaultWebSocketClient(uri) {

            /**
             * 连接建立
             */
            @Override
            public void onOpen(ServerHandshake handshakedata) {
                super.onOpen(handshakedata);
                // 重置重试次数
                mCurrReconnectNum = 0;
                if (null != mWebSocketConnectListener){
                    mWebSocketConnectListener.onConnectSuccess();
                }
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                super.onClose(code, reason, remote);
                // 已被替换或释放的连接不再重连，也不再通知
                if (this != mWebSocketClient) {
                    return;
                }
                // The listener sees every close of the current client, manual ones included; only
                // the reconnect is skipped for them.
                if (null != mWebSocketConnectListener){
                    mWebSocketConnectListener.onConnectClose(code);
                }
                // WebSocket断开连接，尝试重连（手动关闭的除外；重连不能在连接自己的线程里进行）
                if (code != WebSocketCloseCode.MANUAL) {
                    new Thread(() -> WebSocketClientManage.this.reconnect()).start();
                }
            }
        };
    }

    /**
     * 重新连接
     */
    private void reconnect() {
        // release nulls the client, so a reconnect after release is refused here.
        if (null == mWebSocketClient) {
            Log.e(TAG, "请先调用init()方法进行初始化");
            return;
        }
        // WebSocket已断开连接
        if (mWebSocketClient.getReadyState() == ReadyState.CLOSED || mWebSocketClient.getReadyState() == ReadyState.CLOSING) {
            // 尝试重连
            if (mCurrReconnectNum > MAX_RECONNECT_NUM) return;
            // With MAX_RECONNECT_NUM at 10, the check passes for counts 0 through 10, which allows
            // up to 11 reconnects between successful opens.
            mCurrReconnectNum++;
            // 重连用新的客户端：reconnect() 复用的字段，旧连接的线程收尾时还在读写
            connect(mUserId, mWebSocketConnectListener);
        }
    }


    /**
     * Acts only on an open link and keeps the client object, so a later send still finds it and
     * triggers a reconnect.
     */
    public void close(){
        if (null != mWebSocketClient && mWebSocketClient.getReadyState() == ReadyState.OPEN){
            mWebSocketClient.close();
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        // Once the field is null, a later close callback from this client finds it is not current,
        // so it neither notifies nor reconnects.
        if (null != mWebSocketClient){
            mWebSocketClient.close();
            mWebSocketClient = null;
        }
    }

    /**
     * 发送消息
     *
     * @param message 文本消息
     */
    public void send(String message) {
        // Null or empty text is rejected before any connection check.
        if (TextUtils.isEmpty(message)) {
            Log.e(TAG, "发送消息不能为空");
            return;
        }
        if (null == mWebSocketClient) {
            Log.e(TAG, "请先调用init()方法进行初始化");
            return;
        }
        // WebSocket已断开连接
        if (mWebSocketClient.getReadyState() != ReadyState.OPEN) {
            // The message is dropped, not queued; the caller must resend after the reconnect
            // succeeds.
            Log.e(TAG, "WebSocket断开连接，尝试重连");
            reconnect();
            return;
        }
        mWebSocketClient.send(message);
    }

    /**
     * 发送消息
     *
     * @param data 二进制消息
     */
    public void send(byte[] data) {
        // Binary sends follow the same rules: null or empty data is rejected, and data sent while
        // the link is not open is dropped after a reconnect attempt.
        if (null == data || data.length <= 0) {
            Log.e(TAG, "发送消息不能为空");
            return;
        }
        if (null == mWebSocketClient) {
            Log.e(TAG, "请先调用init()方法进行初始化");
            return;
        }
        // WebSocket已断开连接
        if (mWebSocketClient.getReadyState() != ReadyState.OPEN) {
            Log.e(TAG, "WebSocket断开连接，尝试重连");
            reconnect();
            return;
        }
        mWebSocketClient.send(data);
    }

}
