package com.tencent.imsdk;

import java.util.List;

/**
 * Stand-in for the Tencent IM SDK's conversation (the SDK's native code cannot load on a JVM):
 * sends through the in-process hub and reads the hub's history of this conversation.
 */
public class TIMConversation {

    private final TIMConversationType type;
    private final String peer;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer == null ? "" : peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    /** Sends as the login user; the callback runs on the main thread with the sent message. */
    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callBack) {
        ImHub.send(type, peer, msg, callBack);
    }

    /** The newest count messages of this conversation, oldest first. */
    public List<TIMMessage> getLastMsgs(long count) {
        List<TIMMessage> all = ImHub.history(type, ImHub.loginUser(), peer);
        int from = (int) Math.max(0, all.size() - Math.max(0, count));
        return all.subList(from, all.size());
    }
}
