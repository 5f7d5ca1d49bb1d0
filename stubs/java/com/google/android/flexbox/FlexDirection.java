package com.google.android.flexbox;

/**
 * Stand-in for flexbox's FlexDirection (the served flexbox is androidx-only): the direction the
 * stand-in FlexboxLayoutManager supports.
 */
public final class FlexDirection {

    public static final int ROW = 0;

    private FlexDirection() {
    }
}
