/*
 * Carries the common fields of a long-connection message; the fields are set only through the
 * constructors and read through getters named after them, with no setters.
 */
package com.zentetor.zhenxinhua.module_game.socket.pojo;

/**
 * 说明：长连接消息的公共字段（JSON 字段名即字段名）
 */
public class ImMessage {

    /**
     * Field names use underscores to match the message's JSON keys, so renaming one changes the
     * wire format.
     */
    private int conversation_type;
    private int message_type;
    private String sender_id;
    private String receiver_id;
    private String extra;

    public ImMessage() {
    }

    public ImMessage(int conversationType, int messageType, String senderId, String receiverId, String extra) {
        this.conversation_type = conversationType;
        this.message_type = messageType;
        this.sender_id = senderId;
        this.receiver_id = receiverId;
        this.extra = extra;
    }

    /**
     * @param receiverId 单聊为对方，群聊为群（房间）
     */
    public ImMessage(int conversationType, int messageType, String receiverId) {
        // Leaves sender_id and extra null, so only the conversation type, message type and
        // receiver are filled.
        this(conversationType, messageType, null, receiverId, null);
    }

    public int getConversation_type() {
        return conversation_type;
    }

    public int getMessage_type() {
        return message_type;
    }

    public String getSender_id() {
        return sender_id;
    }

    public String getReceiver_id() {
        return receiver_id;
    }

    public String getExtra() {
        return extra;
    }
}
