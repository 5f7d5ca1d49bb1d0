/*
 * Called when the user taps the error view or the empty view.
 */
package com.example.fansonlib.widget.recyclerview;

/**
 * 说明：点了出错页的重试
 */
public interface RetryListener {

    void onRetry();
}
