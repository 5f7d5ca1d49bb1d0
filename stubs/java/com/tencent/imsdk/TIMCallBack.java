package com.tencent.imsdk;

/**
 * Stand-in for the Tencent IM SDK's result callback (the SDK's native code cannot load on a JVM).
 * The in-process hub calls it on the main thread.
 */
public interface TIMCallBack {

    void onError(int code, String desc);

    void onSuccess();
}
