package com.tencent.imsdk;

import java.util.List;

/**
 * Stand-in for the Tencent IM SDK's new-message listener (the SDK's native code cannot load on a
 * JVM). Called on the main thread; returning true keeps the messages from later listeners.
 */
public interface TIMMessageListener {

    boolean onNewMessages(List<TIMMessage> msgs);
}
