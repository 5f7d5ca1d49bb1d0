/*
 * Maps each AppBarLayout offset to EXPANDED, COLLAPSED or IDLE and calls the abstract two-argument
 * onOffsetChanged only when that state differs from the last one reported, so scrolling within one
 * state produces no callbacks.
 */
package com.zentetor.zhenxinhua.listener;

import android.support.design.widget.AppBarLayout;

/**
 * 说明：AppBarLayout 的折叠状态监听：展开、折叠或介于两者之间，状态变化时才回调
 */
public abstract class OffsetChangedListener implements AppBarLayout.OnOffsetChangedListener {

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    private State currentState = State.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        State state;
        // Offset 0 is tested first, so a bar with a scroll range of 0 reports EXPANDED rather than
        // COLLAPSED; with a range of 300, an offset of -150 gives IDLE and -300 gives COLLAPSED.
        if (verticalOffset == 0) {
            state = State.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            state = State.COLLAPSED;
        } else {
            state = State.IDLE;
        }
        if (state != currentState) {
            currentState = state;
            onOffsetChanged(appBarLayout, state);
        }
    }

    public abstract void onOffsetChanged(AppBarLayout appBarLayout, State state);
}
