/*
 * Loads the gift banner's enter and exit animations from animation resources; each call inflates a
 * new instance.
 */
package com.zentetor.zhenxinhua.common_ui.gift.anim;

import android.content.Context;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;

import com.zentetor.zhenxinhua.common_ui.R;

/**
 * 说明：礼物横幅的进场（从左滑入）与出场（上移淡出）动画
 */
public class GiftAnimations {

    public static AnimationSet createInAnimation(Context context) {
        // The cast requires the resource to load as an AnimationSet; any other root animation type
        // throws ClassCastException here.
        return (AnimationSet) AnimationUtils.loadAnimation(context, R.anim.ui_gift_in);
    }

    public static AnimationSet createOutAnimation(Context context) {
        return (AnimationSet) AnimationUtils.loadAnimation(context, R.anim.ui_gift_out);
    }
}
