/*
 * Immutable record of where a finger touched down; both coordinates are fixed when the object is
 * created.
 */
package com.zentetor.zhenxinhua.module_game.offline.game_view;

/**
 * 说明：手指按下的位置
 */
public class TouchPoint {

    private final float x;
    private final float y;

    public TouchPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
