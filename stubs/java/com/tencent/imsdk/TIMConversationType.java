package com.tencent.imsdk;

/**
 * Stand-in for the Tencent IM SDK's conversation kinds (the SDK's native code cannot load on a JVM).
 */
public enum TIMConversationType {
    Invalid,
    C2C,
    Group,
    System
}
