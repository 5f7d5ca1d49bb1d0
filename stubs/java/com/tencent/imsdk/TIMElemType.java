package com.tencent.imsdk;

/**
 * Stand-in for the Tencent IM SDK's message element kinds (the SDK's native code cannot load on a
 * JVM).
 */
public enum TIMElemType {
    Invalid,
    Text,
    Image,
    Sound,
    Face,
    Custom,
    File,
    Location,
    Video,
    GroupTips,
    GroupSystem,
    SNSTips,
    ProfileTips
}
