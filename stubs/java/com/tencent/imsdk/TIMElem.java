package com.tencent.imsdk;

/**
 * Stand-in for the Tencent IM SDK's message element base (the SDK's native code cannot load on a
 * JVM).
 */
public abstract class TIMElem {

    public abstract TIMElemType getType();
}
