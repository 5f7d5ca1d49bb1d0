/*
 * Immutable holder of the layout manager, item decoration and fixed-size flag that
 * MyRecyclerView.setRvAdapter applies. Builder collects the values, and build takes the ones set
 * at that moment, so later Builder changes do not reach a config that is already built.
 */
package com.example.fansonlib.widget.recyclerview;

import android.support.v7.widget.RecyclerView;

/**
 * 说明：列表的布局管理器、分隔线与固定大小设置，由 Builder 生成；没设的为 null / false
 */
public class RecyclerViewConfig {

    private final RecyclerView.LayoutManager layoutManager;
    private final RecyclerView.ItemDecoration itemDecoration;
    private final boolean hasFixedSize;

    private RecyclerViewConfig(Builder builder) {
        layoutManager = builder.layoutManager;
        itemDecoration = builder.itemDecoration;
        hasFixedSize = builder.hasFixedSize;
    }

    /**
     * Null keeps the view's current layout manager, or the linear default.
     */
    public RecyclerView.LayoutManager getLayoutManager() {
        return layoutManager;
    }

    /**
     * Null means no decoration is added.
     */
    public RecyclerView.ItemDecoration getItemDecoration() {
        return itemDecoration;
    }

    /**
     * False unless the Builder set it; setRvAdapter always passes it on to setHasFixedSize.
     */
    public boolean hasFixedSize() {
        return hasFixedSize;
    }

    public static class Builder {

        private RecyclerView.LayoutManager layoutManager;
        private RecyclerView.ItemDecoration itemDecoration;
        private boolean hasFixedSize;

        public Builder setLayoutManager(RecyclerView.LayoutManager layoutManager) {
            this.layoutManager = layoutManager;
            return this;
        }

        public Builder setItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
            this.itemDecoration = itemDecoration;
            return this;
        }

        public Builder setHasFixedSize(boolean hasFixedSize) {
            this.hasFixedSize = hasFixedSize;
            return this;
        }

        public RecyclerViewConfig build() {
            return new RecyclerViewConfig(this);
        }
    }
}
