/*
 * Adds a sequence, a timestamp and a byte array of audio to the common message fields; only the
 * audio bytes can be replaced after construction.
 */
package com.zentetor.zhenxinhua.module_game.socket.pojo;

/**
 * 说明：实时语音消息，message 为一段 AAC 音频
 */
public class RealTimeVoiceMessage extends ImMessage {

    private String sequence;
    private byte[] message;
    private String timestamp;

    public RealTimeVoiceMessage(String sequence, int conversationType, int messageType, String senderId, String receiverId, byte[] message, String timestamp) {
        // Passes null as extra, so a voice message built here never carries that field.
        super(conversationType, messageType, senderId, receiverId, null);
        this.sequence = sequence;
        // Keeps the caller's array itself, not a copy, so later changes to that array show through
        // getMessage.
        this.message = message;
        this.timestamp = timestamp;
    }

    public String getSequence() {
        return sequence;
    }

    public byte[] getMessage() {
        return message;
    }

    public void setMessage(byte[] message) {
        this.message = message;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
