package com.zentetor.zhenxinhua.module_game.socket.config;

/**
 * IM 消息类别
 */

public class ImMessageType {

    /**
     * 普通文本消息
     */
    public static final int TEXT = 1001;

    /**
     * 图片消息
     */
    public static final int PICTURE = 1002;

    /**
     * 语音消息
     */
    public static final int VOICE = 1003;

    /**
     * 实时语音
     */
    public static final int REAL_TIME_VOICE = 1004;

}
