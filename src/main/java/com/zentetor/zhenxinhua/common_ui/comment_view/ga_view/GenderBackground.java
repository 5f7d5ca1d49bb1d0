/*
 * Builds rounded, solid-filled backgrounds for the gender and age tag. A stateless shared instance
 * hands out a new drawable on each call, with the colour chosen by which getter is called.
 */
package com.zentetor.zhenxinhua.common_ui.comment_view.ga_view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.example.fansonlib.utils.DensityUtils;
import com.noober.background.drawable.DrawableCreator;

/**
 * 说明：性别年龄标签的圆角背景，男蓝女粉
 */
public class GenderBackground {

    /**
     * Holds no state, so one shared instance serves every caller.
     */
    private static final GenderBackground INSTANCE = new GenderBackground();

    public static GenderBackground getInstance() {
        return INSTANCE;
    }

    public Drawable getMaleBackground(Context context) {
        return create(context, Color.parseColor("#4A90E2"));
    }

    public Drawable getFemaleBackground(Context context) {
        return create(context, Color.parseColor("#FF6B9E"));
    }

    /**
     * Returns a new Drawable on each call, so views never share one instance's mutable state. The
     * corner radius is converted from 8 dp to pixels using the given context's density.
     */
    private Drawable create(Context context, int color) {
        return new DrawableCreator.Builder()
                .setCornersRadius(DensityUtils.dp2px(context, 8))
                .setSolidColor(color)
                .build();
    }
}
