/*
 * A switch whose tap-to-toggle can be switched off. A guarded toggle() ignores taps, while
 * setChecked still changes the state directly.
 */
package com.zentetor.zhenxinhua.common_ui;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

/**
 * 说明：开关；setCanToggle(false) 后点击不再自己切换，只通知点击监听，状态由 setChecked 决定
 */
public class SwitchButton extends SwitchCompat {

    /**
     * Defaults to true, so the switch behaves as a normal SwitchCompat until told otherwise.
     */
    private boolean canToggle = true;

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanToggle(boolean canToggle) {
        this.canToggle = canToggle;
    }

    /**
     * Only the toggle step is skipped; the click listener still runs, and setChecked does not go
     * through this method.
     */
    @Override
    public void toggle() {
        if (canToggle) {
            super.toggle();
        }
    }
}
