/*
 * Text message model: a message body on top of the ImMessage header fields, serialized by Gson in
 * DefaultDefinitionSender.
 */
package com.zentetor.zhenxinhua.module_game.socket.pojo;

public class TextMessage extends ImMessage {

    private String message;

    public String getMessage() {
        // Callers see "" for a null body, but Gson reads the field directly and leaves it out of
        // the JSON when null.
        return message == null ? "" : message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public TextMessage() {
    }

    public TextMessage(int conversationType, int messageType, String senderId, String receiverId, String extra, String content) {
        super(conversationType, messageType, senderId, receiverId, extra);
        this.message = content;
    }

    public TextMessage(int conversationType, int messageType, String id, String content) {
        super(conversationType, messageType, id);
        this.message = content;
    }
}
