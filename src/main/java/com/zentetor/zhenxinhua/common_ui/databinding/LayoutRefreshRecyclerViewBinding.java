/*
 * Binds the refresh list layout by looking up its one view once, when the binding is constructed.
 */
package com.zentetor.zhenxinhua.common_ui.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.LayoutBinding;
import android.view.View;

import com.zentetor.zhenxinhua.common_ui.R;
import com.zentetor.zhenxinhua.common_ui.refresh_recycler_view.RefreshRecyclerView;

/**
 * 说明：layout_refresh_recycler_view 的绑定
 */
public class LayoutRefreshRecyclerViewBinding extends LayoutBinding {

    public final RefreshRecyclerView refreshRecyclerView;

    public LayoutRefreshRecyclerViewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // findViewById returns null when the root does not contain this id, leaving the final
        // field null for good.
        refreshRecyclerView = root.findViewById(R.id.refresh_recycler_view);
    }
}
