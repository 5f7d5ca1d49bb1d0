package com.example.fansonlib.widget.recyclerview;

/**
 * 说明：点了出错页的重试（同 RetryListener）
 */
public interface OnRetryListener extends RetryListener {
}
