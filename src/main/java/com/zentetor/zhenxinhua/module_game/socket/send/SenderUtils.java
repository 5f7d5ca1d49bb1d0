package com.zentetor.zhenxinhua.module_game.socket.send;

import com.zentetor.zhenxinhua.module_game.socket.config.ImConversationType;

/**
 * Process-wide entry point. Every call goes through one DefaultDefinitionSender.
 */
public class SenderUtils {

    private Sender mSender;

    private static SenderUtils sInstance;

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized SenderUtils getInstance() {
        if (sInstance == null) {
            sInstance = new SenderUtils();
        }
        return sInstance;
    }

    private SenderUtils() {
        //默认的实现
        mSender = new DefaultDefinitionSender();
    }

    /**
     * 发送C2C(单聊)文本消息
     *
     * @param id         目标id
     * @param msgContent 消息内容
     */
    public void sendC2cText(String id, String msgContent) {
        mSender.sendText(ImConversationType.C2C, id, msgContent);
    }

    /**
     * 发送群聊文本消息
     *
     * @param id         目标id
     * @param msgContent 消息内容
     */
    public void sendGroupText(String id, String msgContent) {
        mSender.sendText(ImConversationType.Group, id, msgContent);
    }

    /**
     * 发送C2C(单聊)图片消息
     *
     * @param id       目标id
     * @param imageUrl 图片地址
     */
    public void sendC2cPicture(String id, String imageUrl) {
        mSender.sendPicture(ImConversationType.C2C, id, imageUrl);
    }

    /**
     * 发送群聊图片消息
     *
     * @param id       目标id
     * @param imageUrl 图片地址
     */
    public void sendGroupPicture(String id, String imageUrl) {
        mSender.sendPicture(ImConversationType.Group, id, imageUrl);
    }


    /**
     * 发送C2C(单聊)实时语音
     *
     * @param senderId  发送的id
     * @param targetId  目标id
     * @param voiceData 语音字节流
     */
    public void sendC2cRealTimeVoice(String senderId, String targetId, byte[] voiceData) {
        // The conversation type is fixed here. Callers only choose the ids and the data.
        mSender.sendRealTimeVoice(ImConversationType.C2C, senderId, targetId, voiceData);
    }

    /**
     * 发送群聊实时语音
     *
     * @param senderId  发送的id
     * @param targetId  目标id
     * @param voiceData 语音字节流
     */
    public void sendGroupRealTimeVoice(String senderId, String targetId, byte[] voiceData) {
        // For group voice, targetId is passed on as the receiver id.
        mSender.sendRealTimeVoice(ImConversationType.Group, senderId, targetId, voiceData);
    }
}
