/*
 * Plays a one-shot 400 ms bounce on a view: it jumps to 1.7 times its size, shrinks to 0.8 and
 * settles back at normal size.
 */
package com.zentetor.zhenxinhua.common_ui.gift.anim;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

/**
 * 说明：礼物数量的弹跳动画：放大后回弹到原大小
 */
public class GiftNumberAnimator {

    public void start(View view) {
        // Both axes share the same keyframes so the view scales uniformly, and the last value of
        // 1f leaves it at normal size when the animation ends.
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.7f, 0.8f, 1f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.7f, 0.8f, 1f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, scaleX, scaleY);
        animator.setDuration(400);
        animator.start();
    }
}
