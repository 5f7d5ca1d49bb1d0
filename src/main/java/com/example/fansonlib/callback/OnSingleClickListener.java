/*
 * Drops clicks less than 500 ms after the last accepted one, timed on the elapsed-realtime clock,
 * and passes the rest to onSingleClick.
 */
package com.example.fansonlib.callback;

import android.os.SystemClock;
import android.view.View;

/**
 * 说明：防连点的点击监听，上次点击后的短时间内再点不响应
 */
public abstract class OnSingleClickListener implements View.OnClickListener {

    private static final long INTERVAL = 500;

    private long lastClickTime;

    public abstract void onSingleClick(View v);

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // lastClickTime 0 means no click yet; e.g. accepted at 1000 ms, a click at 1400 is dropped
        // and one at 1500 passes, since dropped clicks do not restart the wait.
        if (lastClickTime == 0 || now - lastClickTime >= INTERVAL) {
            lastClickTime = now;
            onSingleClick(v);
        }
    }
}
