/*
 * Called by the list when an arriving page or an error ends a refresh.
 */
package com.example.fansonlib.widget.recyclerview;

/**
 * 说明：列表通知外层一次刷新结束
 */
public interface RefreshListener {

    void onCompleteRefresh();
}
