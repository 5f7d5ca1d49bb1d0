package com.tencent.imsdk;

/**
 * Stand-in for the Tencent IM SDK's callback that hands back a value (the SDK's native code cannot
 * load on a JVM). The in-process hub calls it on the main thread.
 */
public interface TIMValueCallBack<T> {

    void onError(int code, String desc);

    void onSuccess(T value);
}
