package com.example.fansonlib.widget.recyclerview;

/**
 * 说明：列表滑到底，加载第 page 页
 */
public interface LoadMoreListener {

    void onLoadMore(int page);
}
