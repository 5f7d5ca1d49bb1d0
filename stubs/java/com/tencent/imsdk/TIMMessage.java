package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Tencent IM SDK's message (the SDK's native code cannot load on a JVM). The
 * in-process hub fills in sender, time, id and target when the message is sent or posted.
 */
public class TIMMessage {

    private final List<TIMElem> elements = new ArrayList<>();
    String sender = "";
    String msgId = "";
    long timestamp = System.currentTimeMillis() / 1000;
    TIMConversationType conversationType = TIMConversationType.Invalid;
    /** The user or group the message was sent to. */
    String target = "";

    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        elements.add(elem);
        return 0;
    }

    /** The element at index, or null when there is none. */
    public TIMElem getElement(int index) {
        return index >= 0 && index < elements.size() ? elements.get(index) : null;
    }

    public int getElementCount() {
        return elements.size();
    }

    public String getSender() {
        return sender;
    }

    public String getMsgId() {
        return msgId;
    }

    /** Seconds since the epoch. */
    public long timestamp() {
        return timestamp;
    }

    public boolean isSelf() {
        String me = ImHub.loginUser();
        return !me.isEmpty() && me.equals(sender);
    }

    /** The conversation as the login user sees it: a C2C peer is the other party. */
    public TIMConversation getConversation() {
        String peer = target;
        if (conversationType == TIMConversationType.C2C && !isSelf()) {
            peer = sender;
        }
        return new TIMConversation(conversationType, peer);
    }
}
