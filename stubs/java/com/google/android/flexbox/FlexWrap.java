package com.google.android.flexbox;

/**
 * Stand-in for flexbox's FlexWrap (the served flexbox is androidx-only).
 */
public final class FlexWrap {

    public static final int NOWRAP = 0;
    public static final int WRAP = 1;

    private FlexWrap() {
    }
}
