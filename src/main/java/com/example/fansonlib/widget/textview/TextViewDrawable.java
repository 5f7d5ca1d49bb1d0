/*
 * A TextView whose left compound drawable can be set from a resource, including vector drawables
 * loaded through AppCompatResources, and tinted. The colour is kept in iconColor, so icons set
 * later get the same tint.
 */
package com.example.fansonlib.widget.textview;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v7.content.res.AppCompatResources;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 说明：带左侧图标（可为矢量图）的 TextView，图标可着色
 */
public class TextViewDrawable extends TextView {

    /**
     * 0 表示不着色
     */
    private int iconColor;

    public TextViewDrawable(Context context) {
        super(context);
    }

    public TextViewDrawable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewDrawable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 换左侧图标，其他三边不变
     */
    public void setVectorDrawableLeft(int resId) {
        Drawable left = AppCompatResources.getDrawable(getContext(), resId);
        if (left != null) {
            // mutate gives this drawable its own state, so the colour filter does not tint other
            // users of the same resource.
            left = left.mutate();
            // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are
            // set to its intrinsic size.
            left.setBounds(0, 0, left.getIntrinsicWidth(), left.getIntrinsicHeight());
            tint(left);
        }
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(left, drawables[1], drawables[2], drawables[3]);
    }

    /**
     * 给图标着色，之后换的图标也用这个颜色
     */
    public void setIconColor(int color) {
        iconColor = color;
        // All four sides are tinted, not only the left.
        for (Drawable drawable : getCompoundDrawables()) {
            if (drawable != null) {
                tint(drawable.mutate());
            }
        }
        invalidate();
    }

    private void tint(Drawable drawable) {
        if (iconColor != 0) {
            drawable.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
        }
    }
}
