/*
 * Adds 8 pixels above and below every chat message in a RecyclerView, so adjacent messages end up
 * 16 pixels apart.
 */
package com.zentetor.zhenxinhua.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 说明：聊天消息之间的间距
 */
public class ChatItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 8, 0, 8);
    }
}
