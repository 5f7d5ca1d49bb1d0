package com.zentetor.zhenxinhua.module_game.socket.send;

import com.zentetor.zhenxinhua.module_game.socket.config.ImConversationType;

/**
 * 消息发送者
 */
public interface Sender {

    /**
     * 发送文本
     *
     * @param type       会话类型，单聊还是群聊
     * @param targetId   目标id
     * @param msgContent 消息内容
     */
    void sendText(ImConversationType type, String targetId, String msgContent);

    /**
     * 发送图片
     *
     * @param type     会话类型，单聊还是群聊
     * @param targetId 目标id
     * @param imageUrl 图片地址
     */
    void sendPicture(ImConversationType type, String targetId, String imageUrl);

    /**
     * 发送语音(实时语音)
     *
     * @param type      会话类型，单聊还是群聊
     * @param senderId  发送的id
     * @param targetId  目标id
     * @param voiceData 语音字节流
     */
    void sendRealTimeVoice(ImConversationType type, String senderId, String targetId, byte[] voiceData);
}
