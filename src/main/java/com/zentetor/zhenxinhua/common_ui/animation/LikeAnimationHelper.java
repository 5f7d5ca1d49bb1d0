package com.zentetor.zhenxinhua.common_ui.animation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zentetor.zhenxinhua.common_ui.R;

/**
 * 说明：点赞动画，图标从控件上方飘起并淡出，结束后移除
 */
public class LikeAnimationHelper {

    private final Context context;
    private int imageRes;

    public LikeAnimationHelper(Context context) {
        this.context = context;
    }

    public void setImageResource(int resId) {
        this.imageRes = resId;
    }

    /**
     * The icon is added to the window's root view, centred over the anchor and just above it,
     * moved down by offsetY. Nothing is shown when the anchor is not in a window.
     */
    public void show(View anchor, int offsetY) {
        View root = anchor.getRootView();
        if (!(root instanceof FrameLayout) || imageRes == 0) {
            return;
        }
        final FrameLayout decor = (FrameLayout) root;
        final ImageView icon = new ImageView(context);
        icon.setImageResource(imageRes);
        icon.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        int[] anchorPos = new int[2];
        int[] decorPos = new int[2];
        anchor.getLocationInWindow(anchorPos);
        decor.getLocationInWindow(decorPos);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = anchorPos[0] - decorPos[0] + (anchor.getWidth() - icon.getMeasuredWidth()) / 2;
        params.topMargin = anchorPos[1] - decorPos[1] - icon.getMeasuredHeight() + offsetY;
        decor.addView(icon, params);

        Animation animation = AnimationUtils.loadAnimation(context, R.anim.ui_like_float);
        animation.setFillAfter(true);
        icon.startAnimation(animation);
        // Removed after the animation's length, whether or not a frame was drawn.
        decor.postDelayed(new Runnable() {
            @Override
            public void run() {
                icon.clearAnimation();
                decor.removeView(icon);
            }
        }, animation.getDuration());
    }
}
